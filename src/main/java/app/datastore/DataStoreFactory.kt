/*
 * Builds a SingleProcessDataStore from a serializer, an optional corruption handler, a list of
 * migrations, a coroutine scope and a file supplier that is called lazily.
 */
package app.datastore

import I1.a_2
import I1.b_2
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataMigrationInitializer
import androidx.datastore.core.DataStore
import androidx.datastore.core.Serializer
import androidx.datastore.core.SingleProcessDataStore
import java.io.File
import kotlinx.coroutines.CoroutineScope

/**
 * Factory for DataStore construction.
 * Centralizes SingleProcessDataStore assembly.
 */
object DataStoreFactory {

    fun <T> create(
        serializer: Serializer<T>,
        corruptionHandler: b_2<T>?,
        migrations: List<DataMigration<T>>,
        scope: CoroutineScope,
        produceFile: () -> File,
    ): DataStore<T> {
        // When corruptionHandler is null, a new a_2 instance is used, so the store always gets a
        // handler.
        val handler = corruptionHandler ?: a_2<T>()
        // All migrations go into one initializer, so the list always has exactly one element, even
        // when migrations is empty.
        val initializers = listOf(DataMigrationInitializer.getInitializer(migrations))
        return SingleProcessDataStore(
            produceFile,
            serializer,
            initializers,
            handler,
            scope,
        )
    }
}
