package org.galletro.ayammerol

import androidx.appcompat.app.AppCompatActivity
import net.master.mods.collection.R

/** Hosts the navigation graph: splash, then the addon list with its addon and instruction screens. */
class MainActivity : AppCompatActivity(R.layout.activity_main)
