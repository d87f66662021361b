/*
 * Sorts an array in place by top-down merge sort with the given Comparer. All recursion levels
 * share one scratch array of the array's length.
 */
package unnamed;

public final class ArraySorter {
	private ArraySorter() {
	}

	public static final void sort(Object[] a, Comparer cmp) {
		mergeRange(a, 0, a.length, cmp, new Object[a.length]);
	}

	private static void mergeRange(Object[] a, int from, int to, Comparer cmp, Object[] tmp) {
		int n = to - from;
		if (n <= 1) {
			return;
		}
		int mid = from + n / 2;

		mergeRange(a, from, mid, cmp, tmp);
		mergeRange(a, mid, to, cmp, tmp);

		// Halves already in order, such as [1,3] and [4,9], need no merge. Taking the left element
		// on ties keeps equal items in order.
		if (cmp.compare(a[mid - 1], a[mid]) <= 0) {
			return;
		}

		int t = 0;
		int f = from;
		int m = mid;
		while (f < mid && m < to) {
			tmp[t++] = (cmp.compare(a[f], a[m]) <= 0) ? a[f++] : a[m++];
		}

		if (f < mid) {
			System.arraycopy(a, f, tmp, t, mid - f);
		}
		if (m < to) {
			System.arraycopy(a, m, tmp, t, to - m);
		}

		System.arraycopy(tmp, 0, a, from, n);
	}
}
