package app.network

/** The remote settings service under the name some files give it. */
typealias ConfigProvider = network.NetworkService
