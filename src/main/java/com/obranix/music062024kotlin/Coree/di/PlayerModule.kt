/*
 * Hilt module giving the whole app one PlayerBuilder built from the application Context, so every
 * injection shares one service binding and one mBound flow.
 */
package com.obranix.music062024kotlin.Coree.di

import android.content.Context
import com.obranix.music062024kotlin.Coree.service.PlayerBuilder
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object PlayerModule {
    @Provides
    @Singleton
    fun providesPlayerBuilder(@ApplicationContext context: Context): PlayerBuilder = PlayerBuilder(context)
}
