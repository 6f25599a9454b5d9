/*
 * Draws the current frame rate as line-segment digits with a ShapeRenderer, using a fixed 3x3 grid
 * of points scaled to the screen. draw walks the number from its last digit and moves a shared
 * horizontal offset left for each digit, and drawLine adds that offset to every grid x coordinate.
 */
package com.melbefen.core.engine;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * YourTurn game screen FPS renderer.
 */

public class GameScreenFpsRenderer {

  /**
   * Size
   */
  private int size;

  /**
   * Color
   */
  private Color color;

  /**
   * 3x3 point grid used to draw digits
   */
  private Point[] matrix;

  /**
   * Shape renderer
   */
  private ShapeRenderer shapeRenderer;
  private int offsetX;


  /**
   * Constructor.
   *
   * @param screenWidth screen width
   * @param screenHeight screen height
   * @param color digits color
   */
  protected GameScreenFpsRenderer(int screenWidth, int screenHeight, Color color) {
    // One grid unit is a hundredth of the shorter screen side, so 800x480 gives 4 pixels; because
    // of integer division it is 0 when that side is below 100 pixels.
    size = Math.min(screenWidth, screenHeight) / 100;
    this.color = color;
    // Indices 0-2 are the top row, 3-5 the middle row and 6-8 the bottom row, with x at 2, 3 and 4
    // units.
    matrix = new Point[]{
        new Point(size * 2, size * 6),
        new Point(size * 3, size * 6),
        new Point(size * 4, size * 6),

        new Point(size * 2, size * 4),
        new Point(size * 3, size * 4),
        new Point(size * 4, size * 4),

        new Point(size * 2, size * 2),
        new Point(size * 3, size * 2),
        new Point(size * 4, size * 2)
    };
    shapeRenderer = new ShapeRenderer();
  }

  protected void draw(int fps) {
    shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
    shapeRenderer.identity();
    shapeRenderer.setColor(color);
    // For 57 with a unit of 4, the 7 is drawn at offset 16 and the 5 at offset 0; a rate of 0
    // skips the loop and draws nothing.
    offsetX = size * 4;
    while(fps > 0) {
      int value = fps % 10;
      drawDigit(value);
      fps /= 10;
      offsetX -= size * 4;
    }
    shapeRenderer.end();
  }

  protected void dispose() {
    shapeRenderer.dispose();
  }

  private void drawDigit(int value) {
    // Each case joins grid indices into strokes; for example, 1 is a single vertical stroke from
    // top-middle to bottom-middle.
    switch(value) {
      case 0:
        drawLine(0,2);
        drawLine(2,8);
        drawLine(8,6);
        drawLine(6,0);
        break;
      case 1:
        drawLine(1,7);
        break;
      case 2:
        drawLine(0,2);
        drawLine(2,5);
        drawLine(5,3);
        drawLine(3,6);
        drawLine(6,8);
        break;
      case 3:
        drawLine(0,2);
        drawLine(2,8);
        drawLine(5,3);
        drawLine(8,6);
        break;
      case 4:
        drawLine(0,3);
        drawLine(3,5);
        drawLine(2,8);
        break;
      case 5:
        drawLine(2,0);
        drawLine(0,3);
        drawLine(3,5);
        drawLine(5,8);
        drawLine(8,6);
        break;
      case 6:
        drawLine(2,0);
        drawLine(0,6);
        drawLine(6,8);
        drawLine(8,5);
        drawLine(5,3);
        break;
      case 7:
        drawLine(0,2);
        drawLine(2,7);
        break;
      case 8:
        drawLine(0,2);
        drawLine(2,8);
        drawLine(8,6);
        drawLine(6,0);
        drawLine(3,5);
        break;
      case 9:
        drawLine(0,2);
        drawLine(2,8);
        drawLine(8,6);
        drawLine(5,3);
        drawLine(0,3);
        break;
    }
  }

  private void drawLine(int from, int to) {
    shapeRenderer.line(matrix[from].x + offsetX, matrix[from].y, matrix[to].x + offsetX, matrix[to].y);
  }

  private class Point {
    private int x;
    private int y;

    private Point(int x, int y) {
      this.x = x;
      this.y = y;
    }
  }
}
