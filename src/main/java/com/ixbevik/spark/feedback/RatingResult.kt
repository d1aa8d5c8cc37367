package com.ixbevik.spark.feedback

/**
 * What the user chose in the rating dialogs: rate the app, send feedback, or be asked later.
 */
enum class RatingResult {
    Review,
    Feedback,
    NotNow,
}
