/*
 * Flags and a refresh signal that fragments of one activity observe to react to session, profile
 * and refresh events.
 */
package paging

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SharedViewModel : ViewModel() {
    val sessionExpired = MutableLiveData(false)
    val profileUpdated = MutableLiveData(false)
    @JvmField
    val refreshTrigger = MutableLiveData<Unit>()

    fun reset() {
        sessionExpired.value = false
        profileUpdated.value = false
    }
}
