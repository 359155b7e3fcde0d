/*
 * Holds a category's identifier paired with its display name as value data.
 */
package com.pelratro.play

data class Cat(val id: String, val name: String)
