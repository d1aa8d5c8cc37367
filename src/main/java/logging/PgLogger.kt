package logging

/** The app's log under the name some files give it: the one Logger. */
typealias PgLogger = Logger
