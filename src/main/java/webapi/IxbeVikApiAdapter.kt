package webapi

import com.ixbevik.spark.network.IxbeVikApiServiceImpl

/** Holds the content backend's service for the graph (RepositoryModule provides it); nothing reads it yet. */
class IxbeVikApiAdapter(val apiService: IxbeVikApiServiceImpl)
