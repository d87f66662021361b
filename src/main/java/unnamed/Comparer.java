/*
 * Callback contract that compares two objects and returns an int.
 */
package unnamed;

public interface Comparer {
    int compare(Object o1, Object o2);
}
