/*
 * Turns speech into assistant requests. setupContent creates the recognizer and attaches the inner
 * listener, so it must run before onSecondaryAction starts a listening session. The listener
 * scales the wave view with loudness and shows partial transcripts in the title. On final results
 * it sends the top transcript to the song API and pushes the returned intent as a message.
 */
package com.ixbevik.spark.architecture.view.fragment

import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.widget.Toast
import app.analytics.AnalyticsEvents
import com.ixbevik.spark.R
import com.ixbevik.spark.song.SongApi
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import logging.Logger
import kotlin.math.pow

class VoiceInputFragment : BaseMusicAssistantFragment() {
    companion object {
        fun createVoiceInputFragment(): VoiceInputFragment {
            return VoiceInputFragment()
        }
    }

    private lateinit var speechRecognizer: SpeechRecognizer

    override fun setupContent() {
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context)
        speechRecognizer.setRecognitionListener(SpeechListener())
    }

    override fun onDestroy() {
        if (::speechRecognizer.isInitialized) {
            // Detaching the listener before destroy keeps late recognizer callbacks from touching
            // a torn-down fragment.
            speechRecognizer.setRecognitionListener(null)
            speechRecognizer.destroy()
        }
        super.onDestroy()
    }

    override fun onSecondaryAction() {
        // Without permission nothing starts and the playing state stays unchanged.
        if (checkRecordAudioPermission() == false) {
            return
        }

        setPlayingState(true)

        val speechRecognizerIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        speechRecognizerIntent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE_MODEL,
            RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH
        )
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, getLocaleTag())
        speechRecognizerIntent.putExtra(
            RecognizerIntent.EXTRA_CALLING_PACKAGE,
            context?.packageName
        )
        // Up to three hypotheses are requested, but onResults uses only the first.
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3)
        // Partial results make onPartialResults fire, which keeps the title text live while the
        // user speaks.
        speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)

        try {
            speechRecognizer.startListening(speechRecognizerIntent)
        } catch (e: Exception) {
            Logger.e(e)
            context?.run {
                Toast.makeText(this, R.string.m, Toast.LENGTH_SHORT).show()
            }
            return
        }
    }

    inner class SpeechListener : RecognitionListener {
        override fun onReadyForSpeech(params: Bundle?) {}

        override fun onBeginningOfSpeech() {}

        override fun onRmsChanged(rmsdB: Float) {
            // The level is shifted by 10 dB, then converted as 10^(dB/20). For example, 10 dB
            // gives 1.0, 30 dB gives 10.0 and -10 dB gives 0.1.
            val threshold = 10
            // map the dB level to a linear amplitude scale for the wave view
            updateWaveHeight((10.0).pow((rmsdB - threshold) / 20.0).toFloat())
        }

        override fun onBufferReceived(buffer: ByteArray?) {}

        override fun onEndOfSpeech() {}

        override fun onError(error: Int) {
            Logger.tag("MusicAssistantFragment").log("onError: $error")
            // Any recognizer error ends the session and clears the playing state.
            setPlayingState(false)
        }

        override fun onResults(bundle: Bundle?) {
            bundle ?: return
            // get a list of voice strings
            val commands = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)

            commands?.fold("") { accumulator, item ->
                val comma = ","
                accumulator + item + comma
            }

            commands?.firstOrNull()?.let { str ->
                pushUserMessage2(str)

                // The analytics event is logged on every callback. It records "unknown" when no
                // intent came back, and counts as successful only when success is true and an
                // intent is present.
                SongApi.PROVIDER.api.sendRequest(str, getLocaleTag()) { success, intent ->
                    AnalyticsDispatcher.logAnalyticEvent(
                        AnalyticsEvents.factory.voiceCommandInvoke(
                            intent?.intentType?.name ?: "unknown",
                            success && intent != null
                        )
                    )

                    if (success == false || intent == null) {
                        return@sendRequest
                    }

                    pushMessage(intent)
                }
            }

            // The playing state is cleared as soon as the request is sent, without waiting for the
            // API callback.
            setPlayingState(false)
        }

        override fun onPartialResults(bundle: Bundle?) {
            bundle ?: return
            val commands = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
            // Each partial update replaces the title. A missing list sets it to null.
            viewBinding.titleText.text = commands?.firstOrNull()
        }

        override fun onEvent(eventType: Int, params: Bundle?) {}
    }
}
