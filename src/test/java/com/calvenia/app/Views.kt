/*
 * Activity helpers that set or read a view's text by id in tests.
 */
package com.calvenia.app

import android.app.Activity
import android.widget.EditText
import android.widget.TextView

fun Activity.text(id: Int, value: String) = findViewById<EditText>(id).setText(value)

fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

fun Activity.error(): String = text(R.id.txtError)
