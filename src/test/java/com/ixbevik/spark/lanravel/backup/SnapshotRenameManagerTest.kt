/*
 * Drives SnapshotRenameManager with a real PresetNameStore and an EvreTiaService built as a
 * java.lang.reflect.Proxy. The proxy answers only updateSnapshotNote, records every note it
 * receives, and answers through a lambda whose refuse flag the test flips. One test runs four
 * renames in order over that shared list and flag.
 */
package com.ixbevik.spark.lanravel.backup

import android.app.Application
import app.lanravel.PresetNameStore
import app.pririnor.EvreTiaService
import bank.dto.BankSnapshotMeta
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import result.ApiResult
import java.io.IOException
import java.lang.reflect.Proxy

/** Renaming a snapshot: the name is kept only once the server confirms it, and rolled back when it refuses. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SnapshotRenameManagerTest {

    /** The backup service answers updateSnapshotNote with the given result and records the notes sent. */
    private fun service(sent: MutableList<String>, answer: (String) -> ApiResult<BankSnapshotMeta>) =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EvreTiaService::class.java)) { _, method, args ->
            check(method.name == "updateSnapshotNote")
            // The note is the call's second argument; check makes any other method fail the test.
            val note = args[1] as String
            sent += note
            answer(note)
        } as EvreTiaService

    @Test
    fun aConfirmedNameIsKeptARefusedOneRollsBackAndABlankOneIsNotSent() = runBlocking {
        val names = PresetNameStore(RuntimeEnvironment.getApplication())
        val sent = mutableListOf<String>()
        var refuse = false
        val manager = SnapshotRenameManager(service(sent) { note ->
            if (refuse) ApiResult.Failure(IOException("offline")) else ApiResult.Success(BankSnapshotMeta(id = "s1", note = note))
        }, names)

        // The padded name is trimmed both in the result and in the note sent.
        assertEquals(SnapshotRenameManager.RenameResult.Success("Gig night"), manager.rename("s1", "  Gig night "))
        assertEquals("Gig night", names.getName("s1"))

        refuse = true
        // A Failure carries the exception's message, and the stored name stays the earlier
        // confirmed one.
        assertEquals(SnapshotRenameManager.RenameResult.Failure("offline"), manager.rename("s1", "Rehearsal"))
        assertEquals("Gig night", names.getName("s1"))
        // s2 never had a confirmed name, so a refused rename leaves it unset.
        assertEquals(SnapshotRenameManager.RenameResult.Failure("offline"), manager.rename("s2", "Studio"))
        assertNull(names.getName("s2"))

        assertEquals(SnapshotRenameManager.RenameResult.Invalid(SnapshotRenameManager.InvalidReason.EMPTY), manager.rename("s1", "   "))
        // Only three notes reached the proxy, so the blank name was rejected before any call.
        assertEquals(listOf("Gig night", "Rehearsal", "Studio"), sent)
    }
}
