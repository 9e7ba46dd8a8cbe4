/*
 * Declares an empty activity with no behavior of its own.
 */
package com.bradaTia;

import androidx.appcompat.app.AppCompatActivity;

public class Eye0823Live  extends AppCompatActivity {
}
