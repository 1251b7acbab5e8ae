/*
 * Runnable tied to a SearchView. A type of 0 calls the view's u method. Any other type passes null
 * to changeData on the view's a0 adapter, but only when that adapter is a
 * SearchSuggestionsAdapter.
 */
package unnamed;

import androidx.appcompat.widget.SearchView;

public final class SearchViewRunnable implements Runnable {
    public SearchViewRunnable(SearchView searchView, int i) {
        super();
        this.type = i;
        this.view = searchView;
    }

    @Override
    public final void run() {

        switch (this.type) {
            case 0:
                this.view.u();
                return;
            default:
                SearchAdapter adapter = this.view.a0;
                if (adapter instanceof SearchSuggestionsAdapter)
                    adapter.changeData(null);
                return;
        }
    }

    public final int type;
    public final SearchView view;
}
