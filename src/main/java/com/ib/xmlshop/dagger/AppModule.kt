/*
 * Dagger module that pulls in the Android support injection module and binds AnaliticManager under
 * singleton scope.
 */
package com.ib.xmlshop.dagger

import com.ib.xmlshop.analitics.AnaliticManager

import dagger.Binds
import dagger.Module
import dagger.android.support.AndroidSupportInjectionModule

import javax.inject.Singleton

@Module(includes = [AndroidSupportInjectionModule::class])
interface AppModule {
    @Singleton
    @Binds
    fun provideAnaliticManager (analiticManager: AnaliticManager): AnaliticManager
}
