/** One sandbox for every test class: native graphics, so that a screen can be drawn to a PNG. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.solberex;

import org.robolectric.annotation.GraphicsMode;
