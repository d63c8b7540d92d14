/*
 * Singleton-scoped Dagger component built from AppModule; it declares no provision or injection
 * methods.
 */
package com.ib.xmlshop.dagger

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component (modules = arrayOf(AppModule::class))
interface AppComponent {
}
