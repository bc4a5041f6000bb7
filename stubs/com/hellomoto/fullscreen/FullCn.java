/*
 * Stand-in for a third-party full-screen canvas library that no package registry serves: a plain
 * MIDP 2.0 Canvas that turns full-screen mode on, so that MainCanvas runs.
 */
package com.hellomoto.fullscreen;

import javax.microedition.lcdui.Canvas;

public abstract class FullCn
  extends Canvas
{
  public FullCn()
  {
    setFullScreenMode(true);
  }
}
