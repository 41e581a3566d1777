package com.drabenex.xmediator.core.utils.logging.config

/** Where remote log lines are posted. Not a data class, so the token stays out of toString. */
class ServerConfiguration(val bulkEndpoint: String, val token: String)
