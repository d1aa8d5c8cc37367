/*
 * Music genres, each holding its display string as value.
 */
package com.ixbevik.aijam

enum class Genre(val value: String) {
    Country("Country"),
    Funk("Funk"),
    Pop("Pop"),
    Blues("Blues"),
    Rock("Rock");

    companion object
}
