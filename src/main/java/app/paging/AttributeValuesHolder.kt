package app.paging

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.galmedex.android.MainApplication
import app.galmedex.android.network.models.AttributeValues
import coroutines.Launcher
import kotlinx.coroutines.launch

class AttributeValuesHolder(application: Application) : AndroidViewModel(application) {
    @JvmField
    val attributeValues = MutableLiveData<AttributeValues>()

    fun load() = viewModelScope.launch {
        runCatching { getApplication<MainApplication>().api().attributes() }.onSuccess {
            Launcher.launch(viewModelScope, null, 0, SetAttributeValuesAction(this@AttributeValuesHolder, it, null), 3)
        }
    }
}
