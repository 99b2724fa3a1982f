package com.ixvonix.lib

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * Takes the SIM's country into the region policy: the user is in a target country when the
 * network's country (countryIso, already applied) or the SIM's is one.
 */
class RegionResultObserver(private val countryIso: String) : SingleObserver<String> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onSuccess(simCountry: String) {
        RegionPolicy.isTargetCountry = RegionPolicy.targetCountries.contains(countryIso) ||
                RegionPolicy.targetCountries.contains(simCountry)
    }

    override fun onError(e: Throwable) {
    }
}
