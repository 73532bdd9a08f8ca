/*
 * Holds an inclusive pair of page numbers and gives it value behaviour against any
 * PageRangeBounds: ordering by start and then end, equality and hashing on both ends, and a
 * start:end text form.
 */
package app.span;

public class PageRange
        implements PageRangeBounds
{
    private int start;
    private int end;

    /**
     * @return the length of the current PageRange
     */
    public int length()
    {
        // Both ends count, so start 3 and end 7 gives 7 - 3 + 1 = 5.
        return end - start + 1;
    }

    /**
     * Compares the current page range with another one
     *
     * @param o the range to compare with
     * @return 0 if matching, non-0 if not
     */
    @Override
    public int compareTo(Object o) {
        if (!(o instanceof PageRangeBounds))
            return -1;
        PageRangeBounds other = (PageRangeBounds) o;
        int i;
        // Orders by start and falls back to end on a tie: 3:7 against 3:9 gives a start difference
        // of 0, then 7 - 9 = -2. Anything that is not a PageRangeBounds sorts as -1.
        return ((i = start - other.getStart()) == 0) ? (end - other.getEnd()) : i;
    }

    /**
     * Compares the current page range with another one
     * @param obj the range to compare with
     *
     * @return true if equal, false if not
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PageRangeBounds))
            return false;
        PageRangeBounds other = (PageRangeBounds) obj;
        return (start == other.getStart()) && (end == other.getEnd());
    }

    @Override
    public int getStart() {
        return start;
    }

    @Override
    public int getEnd() {
        return end;
    }

    /**
     * @return a hashCode for the current PageRange, to help hash maps
     */
    @Override
    public int hashCode()
    {
        // Equal ranges share start and end, so they always get the same hash, as equals requires;
        // 105:210 hashes to 5 + 10 = 15.
        return (start % 100) + (end % 100);
    }
    /**
     * Pretty printing of this page range object
     * @return a string representation of this page range
     */
    @Override
    public String toString()
    {
        return start + ":" + end;
    }

}
