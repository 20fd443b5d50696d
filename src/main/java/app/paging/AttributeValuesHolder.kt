/*
 * Loads attribute values from the API on the view model's scope. runCatching drops a failed call.
 * A success launches SetAttributeValuesAction with this holder and the result. attributeValues is
 * the LiveData exposed for observers.
 */
package app.paging

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.galmedex.android.MainApplication
import app.galmedex.android.network.models.AttributeValues
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AttributeValuesHolder(application: Application) : AndroidViewModel(application) {
    @JvmField
    val attributeValues = MutableLiveData<AttributeValues>()

    fun load() = viewModelScope.launch {
        runCatching { getApplication<MainApplication>().api().attributes() }.onSuccess {
            viewModelScope.launch(block = SetAttributeValuesAction(this@AttributeValuesHolder, it, null) as Any as suspend CoroutineScope.() -> Unit)
        }
    }
}
