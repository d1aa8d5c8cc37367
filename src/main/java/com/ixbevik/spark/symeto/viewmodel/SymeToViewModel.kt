/*
 * Runs a chat with Spark AI. Each sent message adds a placeholder item to messages and posts the
 * prompt with the selected preset chain attached. It then polls for the answer and swaps the
 * placeholder for the result. The send call can return a conversation id. That id is kept and
 * passed with later sends, polls and behaviour tracking, and startNewChat clears it. state holds
 * loading, success or error for the whole screen, while messages holds the transcript. Sends and
 * polls run in separate viewModelScope coroutines, so answers land in the order they arrive, each
 * replacing whatever item is last.
 */
package com.ixbevik.spark.symeto.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvents
import app.model.PresetChain
import app.model.SignalPathList
import app.symeto.model.OptionData
import app.symeto.model.PresetDataItem
import app.symeto.model.ResultItem
import com.google.gson.Gson
import com.ixbevik.spark.R
import com.ixbevik.spark.SparkApplication
import result.ApiResult
import com.ixbevik.spark.architecture.exception.UnauthorizedException
import agent.AgentResult as PollResponse
import com.ixbevik.spark.symeto.model.domain.usecase.GetResponseUseCase
import usecase.SendBehaviorTrackingUseCase
import usecase.SendMessageUseCase
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.net.UnknownHostException

/**
 * ViewModel for Spark AI conversations
 */
class SymeToViewModel(
    private val sendMessageUseCase: SendMessageUseCase,
    private val getResponseUseCase: GetResponseUseCase,
    private val sendBehaviorTrackingUseCase: SendBehaviorTrackingUseCase,
    private val multiSigPathModel: SignalPathList,
    private val gson: Gson
) : ViewModel() {


    /**
     * Screen-wide status. It starts Idle, becomes Loading on each send, and becomes Success or
     * Error when a poll result or any failure arrives.
     */
    private val mutableState = MutableStateFlow<ViewState>(ViewState.Idle)
    val state: StateFlow<ViewState> = mutableState

    /**
     * Chat transcript. Each send appends one item, and each answer or error replaces the last item
     * rather than appending.
     */
    private val mutableMessages = MutableStateFlow<List<ResultItem>>(emptyList())
    val messages: StateFlow<List<ResultItem>> = mutableMessages

    /**
     * Conversation id from the server. It is null until a successful send returns one, and
     * startNewChat resets it so the next send goes out without one.
     */
    private var conversationId: String? = null

    /**
     * Start a new conversation with a greeting message
     */
    fun startNewChat(sessionId: String?) {

        // Clearing the transcript and id before sending makes the greeting the first item and
        // sends it with no conversation id.
        mutableMessages.value = emptyList()
        conversationId = null
        sendMessage("Hey Spark AI!", sessionId)
    }

    /**
     * Sends the option's nextPrompt as an ordinary message, so it gets the same placeholder,
     * preset-chain attachment and polling.
     */
    fun sendOption(option:OptionData,sessionId: String?){

        sendMessage(option.nextPrompt, sessionId)
    }

    /**
     * The use case result is not inspected, and neither state nor the transcript changes. It sends
     * the current conversationId, which is null before the first id arrives.
     */
    fun sendBehaviorTracking(type: AIBehaviorTrackingType, preset: PresetDataItem, sessionId: String?) {
        viewModelScope.launch {
            // Serialize preset data to JSON
            val presetRawData = gson.toJson(preset.json)
            // Prompt format is TYPE, then " ### ", then the JSON, e.g. "LIKE ### {...}". The bare
            // type text is sent only when the serialized JSON is empty.
            val message = if (presetRawData.isNotEmpty()) {
                "${type.text} ### $presetRawData"
            } else {
                type.text
            }

            sendBehaviorTrackingUseCase.execute(
                prompt = message,
                sessionId = sessionId,
                uid = conversationId
            )
        }
    }

    /**
     * Send a message to Spark AI
     */
    fun sendMessage(
        message: String,
        sessionId: String?,

        ) {
        // Each call runs in its own coroutine, so repeated calls run concurrently and each appends
        // its own placeholder.
        viewModelScope.launch {
            mutableState.value = ViewState.Loading

            // The chain currently selected in the shared SignalPathList is attached to every
            // prompt.
            val multiSigPath = getMultiSigPath()
            // For example, message "Hi" with JSON "{...}" becomes "Hi###{...}", with no spaces
            // around ###, unlike the behaviour-tracking format.
            val multiSigJson = multiSigPath.toPresetJson().toString()

            // Embed multiSigJson if available
            val prompt = if (multiSigJson.isNotEmpty()) {
                "$message###$multiSigJson"
            } else {
                message
            }
            // Append a placeholder item that is replaced once the answer arrives
            val thinkingItem = ResultItem(
                input = message,
                response = "Thinking...",
                isLoading = true,
                resultType = ResultType.Text,
            )
            // The placeholder is appended before the network call because addMessage later
            // replaces the last item, which is expected to be this one.
            mutableMessages.update { it + thinkingItem }
            // On success the value is a pair: first is the poll id, second is an optional
            // conversation id.
            val result = sendMessageUseCase.execute(
                prompt = prompt,
                sessionId = sessionId,
                uid = conversationId
            )

            when (result) {
                is ApiResult.Success -> {
                    val rPollId = result.value.first
                    val newUidOfConversation = result.value.second
                    // A null id keeps the previous conversationId. A differing id is stored and
                    // logged as the analytics session id, while a repeat of the same id logs
                    // nothing.
                    if (newUidOfConversation != null) {
                        if (conversationId != newUidOfConversation) {
                            conversationId = newUidOfConversation
                            AnalyticsDispatcher.logAnalyticEvent(
                                AnalyticsEvents.aiSessionId(newUidOfConversation)
                            )
                        }
                    }

                    // Passes the possibly updated conversationId. Polling runs in its own
                    // coroutine, so this send coroutine finishes here.
                    pollForResponse(conversationId, rPollId, message)
                }

                is ApiResult.Failure -> {
                    // On send failure no poll happens. The placeholder is replaced with an error
                    // item, and showError sets state to Error.
                    val errorText = buildErrorText(result.exception)
                    showError(exception = result.exception, errorMessage = errorText)
                    addMessage(
                        ResultItem(
                            input = message,
                            response = errorText,
                            isLoading = false,
                            resultType = ResultType.Text,
                            isError = true
                        )
                    )
                }
            }
        }
    }

    /**
     * Maps an exception to display text. UnknownHostException, either directly or as the immediate
     * cause, gets one string resource, and UnauthorizedException gets another. Anything else shows
     * its message, or "Unknown error" when the message is null.
     */
    private fun buildErrorText(exception: Throwable): String {
        // Check if it's a network exception
        return if (exception is UnknownHostException || exception.cause is UnknownHostException) {
            SparkApplication.context.getString(com.ixbevik.spark.R.string.cc)
        } else {
            when (exception) {
                is UnauthorizedException -> {
                    SparkApplication.context.getString(com.ixbevik.spark.R.string.kc)

                }
                else->
                    "Error: ${exception.message ?: "Unknown error"}"

            }

        }
    }

    /**
     * Poll for response asynchronously with Flow
     */
    private fun pollForResponse(
        conversationId: String?,
        rPollId: String,
        originalQuery: String
    ) {
        // Collects every emission of the flow, so each emitted result replaces the last transcript
        // item in turn.
        viewModelScope.launch {
            getResponseUseCase(
                requestId = conversationId,
                resultId = rPollId
            ).collect { pollResult ->
                when (pollResult) {
                    is ApiResult.Success -> {
                        val response = pollResult.value


                        // Skips the result analytics event when the transcript holds a single
                        // item, e.g. the greeting's answer right after startNewChat.
                        if (mutableMessages.value.size > 1) {
                            AnalyticsDispatcher.logAnalyticEvent(
                                AnalyticsEvents.aiResult(rPollId)
                            )
                        }

                        // Each variant sets state and replaces the placeholder. None and Pending
                        // both become an Error with empty title and description.
                        when (response) {

                            is PollResponse.None, is PollResponse.Pending -> {
                                mutableState.value = ViewState.Error(
                                    "", "", "Unexpected None response"
                                )

                                addMessage(
                                    ResultItem(
                                        input = originalQuery,
                                        response = "Unexpected None response",
                                        isLoading = false,
                                        resultType = ResultType.Text
                                    )
                                )
                            }

                            is PollResponse.Text -> {

                                mutableState.value = ViewState.Success
                                // Text answers show response.message as a plain text item.
                                addMessage(
                                    ResultItem(
                                        input = originalQuery,
                                        response = response.message,
                                        isLoading = false,
                                        resultType = ResultType.Text
                                    )
                                )
                            }

                            is PollResponse.PresetRaw -> {

                                mutableState.value = ViewState.Success
                                // Converts each preset to PresetDataItem, keeping description and
                                // json. sendBehaviorTracking later serializes that json.
                                val displayData = response.presets.map { preset ->
                                    PresetDataItem(description = preset.description, json = preset.json)
                                }


                                addMessage(
                                    ResultItem(
                                        input = originalQuery,
                                        response = response.message,
                                        isLoading = false,
                                        resultType = ResultType.PresetRawData,
                                        presets = displayData,
                                    )
                                )

                            }

                            is PollResponse.Options -> {

                                mutableState.value = ViewState.Success
                                // Each option keeps its nextPrompt, which sendOption later sends
                                // as the next message.
                                val displayOptions = response.options.map { options ->
                                    OptionData(
                                        title = options.title,
                                        label = options.label,
                                        nextPrompt = options.nextPrompt
                                    )
                                }

                                addMessage(
                                    ResultItem(
                                        input = originalQuery,
                                        response = response.message,
                                        isLoading = false,
                                        resultType = ResultType.Options,
                                        options = displayOptions,
                                    )
                                )


                            }
                        }
                    }

                    is ApiResult.Failure -> {
                        // Poll failures are handled like send failures: error text, Error state,
                        // and an error item in place of the placeholder.
                        val errorText = buildErrorText(pollResult.exception)
                        showError(exception = pollResult.exception, errorMessage = errorText)
                        addMessage(
                            ResultItem(
                                input = originalQuery,
                                response = errorText,
                                isLoading = false,
                                resultType = ResultType.Text,
                                isError = true
                            )
                        )
                    }
                }
            }
        }
    }

    // Replaces the last item (the pending placeholder) with the new message
    private fun addMessage(newMessage: ResultItem) {
        // Compare-and-set loop. If another coroutine changed the list between the read and the
        // write, it retries, so no concurrent replacement is lost.
        while (true) {
            val current = mutableMessages.value
            // Drops the last item whatever it is, e.g. [A, Thinking...] becomes [A, answer]. On an
            // empty list the message simply becomes the only item.
            val updated = if (current.isNotEmpty()) {
                current.dropLast(1) + newMessage
            } else {
                listOf(newMessage)
            }
            if (mutableMessages.compareAndSet(current, updated)) {
                break
            }
        }
    }

    private fun getAppContext(): Context {
        return SparkApplication.context
    }

    private fun showError(exception: Throwable, errorMessage: String) {
        // The title and description default to two string resources. For UnauthorizedException the
        // title is blanked and the description is swapped, and errorMessage is passed through
        // unchanged as the Error message.
        var tilteText = getAppContext().getString(com.ixbevik.spark.R.string.B1)

        var descText = getAppContext().getString(R.string.j)
        tilteText = when (exception) {
            is UnauthorizedException -> {
                descText = getAppContext().getString(R.string.kc)
                ""
            }
            else -> {
                tilteText
            }
        }

        mutableState.value = ViewState.Error(
            tilteText,
            descText,
            errorMessage
        )
    }

    /**
     * Reads the selection at call time, so each send uses whatever chain is selected at that
     * moment.
     */
    private fun getMultiSigPath(): PresetChain {
        return multiSigPathModel.selected
    }
}
