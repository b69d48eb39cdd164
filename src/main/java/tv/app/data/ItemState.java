package tv.app.data;

/**
 * One page of a paged list: the items of the page the request asked for (page counts from 1), the
 * total the service reports and the offset set on the first page. Every paged request asks for
 * PAGE_SIZE items a page.
 */
public class ItemState extends ListState {
    public static final int PAGE_SIZE = 10;

    public int page;
    public int total;
    public int offset;

    public boolean hasPrevious() {
        return page > 1;
    }

    public boolean hasNext() {
        return page * PAGE_SIZE < total;
    }

    /** The range of the previous page, e.g. "< 11-20" on page 3. */
    public String previousTitle() {
        return "< " + ((page - 2) * PAGE_SIZE + 1) + "-" + ((page - 1) * PAGE_SIZE);
    }

    /** The range of the next page, e.g. "21-25 >" on page 2 of 25. */
    public String nextTitle() {
        return (page * PAGE_SIZE + 1) + "-" + Math.min(total, (page + 1) * PAGE_SIZE) + " >";
    }
}
