/*
 * Named attribute and its values, as returned by the attributes endpoint.
 */
package app.galmedex.android.network.models

data class AttributeValues(val name: String = "", val values: List<String> = emptyList())
