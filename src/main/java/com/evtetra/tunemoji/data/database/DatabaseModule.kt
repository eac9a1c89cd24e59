/*
 * Registers with Shank a factory that builds the Room database in a file named "main_v3".
 * provideDatabase in DatabaseModuleKt reads it back.
 */
package com.evtetra.tunemoji.data.database

import androidx.room.Room
import com.evtetra.tunemoji.provideContext
import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerFactory

class DatabaseModule : ShankModule {

    override fun registerFactories() {
        database()
    }

    private fun database() = registerFactory<AppDatabase> {
        Room.databaseBuilder<com.evtetra.tunemoji.data.database.AppDatabase>(provideContext(), com.evtetra.tunemoji.data.database.AppDatabase::class.java, "main_v3")
            .fallbackToDestructiveMigrationOnDowngrade()
            .fallbackToDestructiveMigration()
            .build()
    }
}
