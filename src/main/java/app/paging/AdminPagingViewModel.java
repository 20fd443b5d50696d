package app.paging;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.paging.CachedPagingDataKt;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.room.BoundAction;

import app.galmedex.android.network.AdminInterface;

import kotlinx.coroutines.flow.Flow;

import startup.MyAppsFragment;
import startup.StartupState;

public final class AdminPagingViewModel extends ViewModel {
    public final AdminInterface adminApi;
    public final MutableLiveData startupLiveData;
    public String query;
    public final Flow pagingData;
    public StartupState startupState;
    /** The screen that shows the list; set by it. */
    public MyAppsFragment fragment;

    public AdminPagingViewModel(AdminInterface adminApi) {
        this.adminApi = adminApi;
        // Starts empty rather than null, so the first paging source can read it safely.
        this.query = "";
        // Pages hold 20 items each. cachedIn on the view model scope keeps loaded pages across
        // collectors and configuration changes, and cancels them when the model is cleared. The
        // BoundAction factory receives this model so each new source can read the current query.
        this.pagingData = CachedPagingDataKt.cachedIn(new Pager(new PagingConfig(20), null, new BoundAction(this, 12)).getFlow(), ViewModelKt.getViewModelScope(this));
        this.startupLiveData = new MutableLiveData();
    }
}
