/*
 * Lets any type with a start and end page be compared with, and found equal to, a PageRange.
 */
package app.span;

public interface PageRangeBounds extends Comparable {
    int getStart();
    int getEnd();
}
