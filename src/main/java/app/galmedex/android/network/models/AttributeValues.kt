package app.galmedex.android.network.models

/** The values that the posts' attribute (e.g. colour) takes. */
data class AttributeValues(val name: String = "", val values: List<String> = emptyList())
