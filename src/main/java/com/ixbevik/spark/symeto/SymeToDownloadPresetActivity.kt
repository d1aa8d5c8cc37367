/*
 * Shows the download screen for one cloud preset. onCreate reads the preset, a prompt string and
 * an index from the launching intent, sets slide transitions, and passes these values to the
 * DownloadPreset composable.
 */
package com.ixbevik.spark.symeto

import android.os.Build
import android.os.Bundle
import android.transition.Slide
import android.view.Window
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.google.gson.Gson
import com.ixbevik.spark.evretia.PGEvreTia
import com.ixbevik.spark.evretia.dto.CloudPreset
import injection.Injector
import javax.inject.Inject
import app.symeto.DownloadPreset

class SymeToDownloadPresetActivity : ComponentActivity() {
    @Inject
    lateinit var evreTia: PGEvreTia
    @Inject
    lateinit var gson: Gson


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        Injector.inject(this)

        val promptUsed = intent.getStringExtra("input")
        // Only this exact prompt text turns on more-like-this mode; any other value, or a missing
        // extra, leaves it false.
        val isMoreLikeThis = promptUsed == "I want more presets like this one"

        var preset: CloudPreset? = null
        // API 33 and later use the typed getParcelableExtra overload; older releases use the
        // deprecated untyped one.
        preset = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("preset", CloudPreset::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra("preset")
        }
        // If the intent has no index, it defaults to 1.
        val index = intent.getIntExtra("index", 1)
        // Window features must be requested before content is set, so this comes before
        // setContent.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        window.enterTransition = Slide()
        window.exitTransition = Slide()
        setContent {
            // The !! throws if the intent carried no preset extra.
            DownloadPreset(this, preset!!, isMoreLikeThis, index)
        }
    }

}
