/*
 * Orders ParamPair entries by key, falling back to value when the keys compare equal, using each
 * one's compareTo.
 */
package unnamed;

public final class EntryComparator implements Comparer {

  public final int compare(Object o1, Object o2) {
      ParamPair p1 = (ParamPair)o1;
      ParamPair p2 = (ParamPair)o2;
      int d = p1.key.compareTo(p2.key);
      if(d == 0) {
          d = p1.value.compareTo(p2.value);
      }
      
      return d;
    }   
}
