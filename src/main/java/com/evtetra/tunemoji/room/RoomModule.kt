/*
 * Registers two Shank factories, one building DebugValuesRepository and one building
 * UsersRepository, each lambda constructing a new instance when invoked, so RoomModuleKt can look
 * the types up.
 */
package com.evtetra.tunemoji.room

import com.evtetra.tunemoji.room.debug.DebugValuesRepository
import com.evtetra.tunemoji.room.users.UsersRepository
import com.fenbeza.ShankModule
import com.fenbeza.shankkotlin.registerFactory

class RoomModule : ShankModule {

    override fun registerFactories() {
        debugValuesRepository()
        usersRepository()
    }

    private fun debugValuesRepository() {
        registerFactory {
            DebugValuesRepository()
        }
    }
    private fun usersRepository() {
        registerFactory {
            UsersRepository()
        }
    }
}
