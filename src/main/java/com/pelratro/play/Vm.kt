package com.pelratro.play

import kotlinx.coroutines.Job

class Vm {

    class VodData(
        val cats: ArrayList<Cat>,
        val list: ArrayList<Any?>,
        val byCat: LinkedHashMap<String, List<Any?>>,
        val byId: LinkedHashMap<String, Any?>
    )

    class LiveData(
        val cats: ArrayList<Cat>,
        val list: ArrayList<Channel>,
        val byId: LinkedHashMap<String, Channel>,
        map: LinkedHashMap<String, Any?>,
        val unique: ArrayList<Channel>,
        val uniqueByCat: LinkedHashMap<String, List<Channel>>,
        val index: LinkedHashMap<String, Int>,
        val catNames: LinkedHashMap<String, String>
    )

    class EpgJob(val job: Job, val hot: Boolean) {
        /**
         * Volatile makes a write from one thread visible to other threads reading the flag without
         * a lock. It does not make a check-then-set atomic.
         */
        @Volatile
        var started = false
    }

    class MetaJob(val job: Job, val hot: Boolean) {
        @Volatile
        var started = false
    }
}
