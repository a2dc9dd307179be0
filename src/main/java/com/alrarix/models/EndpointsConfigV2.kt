/*
 * Builder gathers a search URL through chained apply calls, and build hands it to the private
 * constructor.
 */
package com.alrarix.models

class EndpointsConfigV2 private constructor(val searchConfig: String = "") {
    data class Builder(var searchConfig: String = ""){
        fun searchConfig(url: String) = apply { this.searchConfig = url }
        fun build() = EndpointsConfigV2(searchConfig)
    }
}
