/*
 * Full-screen viewer for a text resource split into pages, optionally paired with an image, with
 * three skinned buttons along the bottom. The constructor loads the skin images, reads the text,
 * loads and fits the image, lays out page 0 and then starts a ScrollUpdater thread. Key presses
 * act at once and also set keyAction, which that thread repeats every 100 ms until keyReleased
 * clears it; zoom, pan, scroll and running are shared with it. menuMode chooses whether paint
 * shows the text page or the image, and leaving the screen stops and joins the thread before
 * switching display.
 */
package calendar;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.KeyLayouts;
import unnamed.LabelItem;
import unnamed.Resources;
import unnamed.TextLayout;

public final class PageViewCanvas extends Canvas {
    Image pageImage;
    private Displayable backScreen;
    private Displayable homeScreen;
    /**
     * Image scale; previousZoom holds the value restored when a step would shrink the image to
     * zero pixels.
     */
    double zoom = 1.0;
    double previousZoom = 1.0;
    int panX;
    int panY = 0;
    /**
     * Zoom change for each key press; ScrollUpdater applies 1.5 times this on every repeat tick.
     */
    double zoomStep = 0.02;
    private Thread scrollThread;
    /**
     * Held action for ScrollUpdater: 1 zooms in, -1 zooms out, 2 moves up, 4 moves down, 5 and 3
     * move the image right and left, and 0 means none.
     */
    public int keyAction;
    /**
     * State 1 means normal key handling; in state 2 only KEY_STAR is handled, and it returns to 1.
     */
    private int state = 1;
    /**
     * Center-key text while the image is shown.
     */
    private String leftLabel = "\u0645\u062a\u0646";
    /**
     * Center-key text while the text page is shown; the constructor replaces it on text-only
     * pages.
     */
    private String centerLabel = "\u062a\u0635\u0648\u06cc\u0631";
    /**
     * Left-button text; replaced by backLabel's text when an image is shown and the back and home
     * screens differ.
     */
    private String exitLabel = "\u062e\u0631\u0648\u062c";
    private String backLabel = "\u0628\u0627\u0632\u06af\u0634\u062a";
    /**
     * Loop flag for the ScrollUpdater thread; cleared before this screen is left.
     */
    boolean running = true;
    private TextLayout pageText;
    private TextLayout centerKeyText;
    private TextLayout leftKeyText;
    private TextLayout rightKeyText;
    private TextLayout pageIndicator;
    /**
     * Holds the image view's panY while the text view is shown; tempPanY holds the text view's
     * panY while the image is shown.
     */
    private int savedPanY = 0;
    private int tempPanY = 0;
    /**
     * Lowest panY for the text view, set by updateLayout; it is negative only when the page plus
     * one line is taller than barTop.
     */
    int maxScroll = 0;
    /**
     * True shows the text page and false shows the image; it starts true.
     */
    private boolean menuMode = true;
    /**
     * Bottom edge of the text box; the page tab sits below it and the buttons below that.
     */
    private int barTop = 0;
    private int indicatorHeight = 0;
    /**
     * scrollRatio is the thumb length as a fraction of the track, and scrollOffset is the thumb's
     * pixel offset from the track top.
     */
    double scrollRatio;
    double scrollOffset;
    /**
     * Zero-based page index; pageText.wrapper.lineIndex holds the index of the last page.
     */
    private int currentPage = 0;
    private String imagePath;
    private String dataResource;
    /**
     * Extents measured by drawWrapped with a null Graphics; their width sizes and centres the
     * buttons and the page tab.
     */
    private LabelItem centerKeyWidth;
    private LabelItem leftKeyWidth;
    private LabelItem rightKeyWidth;
    private LabelItem pageIndicatorWidth;
    private Image leftCap;
    private Image fillTile;
    private Image rightCap;
    private Image headerFill;
    /**
     * True when the image path is empty; the image view is then never entered, because select
     * returns home instead.
     */
    private boolean textOnly= true;
    /**
     * One row per skin: left cap, centre tile, right cap and header background; colorTable gives
     * each skin's scrollbar colour in the same order.
     */
    private static String bgimages[][] = { {"/btns/btn4L.png","/btns/btn4C.png","/btns/btn4R.png","/btns/bg.gif"}, {"/btns/btn5L.png","/btns/btn5C.png","/btns/btn5R.png","/btns/bg1.gif"}, {"/btns/btn6L.png","/btns/btn6C.png","/btns/btn6R.png","/btns/bg2.gif"} , {"/btns/btn7L.png","/btns/btn7C.png","/btns/btn7R.png","/btns/bg3.gif"} };
    private static int colorTable[] = { 0x4e94b1, 0x4eb175, 0xb14e4e, 0xa04eb1 };
    private int skinIndex = 0; 
    public PageViewCanvas(String aImagePath,Displayable aBackScreen, Displayable aHomeScreen,String aDataResorce, int aSkinIndex) {
        setFullScreenMode(true);
        textOnly = aImagePath.equals( "" );
        
	// Text-only pages put backLabel's text on the center key, and blank it when back and home are
	// the same screen, where paint also draws no centre tiles.
	if (textOnly) centerLabel="\u0628\u0627\u0632\u06af\u0634\u062a";

        if ( (aBackScreen == aHomeScreen) && textOnly) {
          centerLabel = " ";
        }
        if ( (aBackScreen != aHomeScreen) && !textOnly) {
          exitLabel = "\u0628\u0627\u0632\u06af\u0634\u062a";
        }
        imagePath = aImagePath;
        dataResource=aDataResorce;
        // The skin number wraps, so skin 5 uses row 5 % 4 = 1.
        skinIndex = aSkinIndex % bgimages.length;
        
        // A skin image that fails to load becomes a 1x1 blank, so paint can still measure and draw
        // it.
        try {
            leftCap = Image.createImage( bgimages[skinIndex][0] );
        } catch(IOException e) {
            leftCap = Image.createImage( 1, 1 );
        }
        try {
            fillTile = Image.createImage( bgimages[skinIndex][1] );
        } catch(IOException e) {
            fillTile = Image.createImage( 1, 1 );
        }
        try {
            rightCap = Image.createImage( bgimages[skinIndex][2] );
        } catch(IOException e) {
            rightCap = Image.createImage( 1, 1 );
        }
        try {
            headerFill = Image.createImage( bgimages[skinIndex][3] );
        } catch(IOException e) {
            headerFill = Image.createImage( 1, 1 );
        }
    	
        tempPanY = panY = 0;
        scrollOffset = 0.0;
        pageImage = null;
	pageText = new TextLayout(getWidth(), 7, 5, getHeight() << 1, 2, 0);
	centerKeyText = new TextLayout(getWidth(), 0, 0, getHeight(), 0, 0);
        leftKeyText = new TextLayout(getWidth(),0, 0, getHeight(), 0, 0);
        rightKeyText = new TextLayout(getWidth(),0, 0, getHeight(), 0, 0);
        pageIndicator = new TextLayout(getWidth(),0, 0, getHeight(), 0, 0, 1);
        // The whole resource is read into a buffer sized by available(); after an IOException the
        // buffer is passed to pageText as it stands.
        InputStream iStream = getClass().getResourceAsStream( dataResource );
	byte[] bytes = null;
	try {bytes = new byte[iStream.available()];
	     new DataInputStream(iStream).readFully(bytes);
	     iStream.close();}
	catch (IOException e) {}
	pageText.setText(bytes);
	
        // An image that fails to load is replaced by a 50x50 placeholder reading "no image", so
        // zoom and paint still have pixels to work with.
        if (!textOnly) {
			try {
			    pageImage = Image.createImage(imagePath);
			} catch (IOException e) {
			    pageImage = Image.createImage(50, 50);
				Graphics g = pageImage.getGraphics();
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
				g.drawString("no image", 2, 20, 0);
			}
		}
    	
        // menuMode is still true here, so the center key starts with centerLabel.
        if (!menuMode) {
    	    centerKeyText.setText(TextLayout.encodeArabic(leftLabel));
        } else {
    	    centerKeyText.setText(TextLayout.encodeArabic(centerLabel));
        }
        leftKeyText.setText(TextLayout.encodeArabic(exitLabel));
        rightKeyText.setText(TextLayout.encodeArabic(backLabel));
        centerKeyWidth = centerKeyText.drawWrapped(null, 0, 0, false ).getCorner();
        leftKeyWidth = leftKeyText.drawWrapped(null, 0, 0, false ).getCorner();
        rightKeyWidth = rightKeyText.drawWrapped(null, 0, 0, false ).getCorner();
    	// Needs pageText and pageIndicator built above; it lays out page 0.
    	updateLayout();
    	
        backScreen = aBackScreen;
        homeScreen = aHomeScreen;
	// fit the image to the screen along its longer side
	if (pageImage != null) {
	    if (pageImage.getHeight() > pageImage.getWidth()) {
	    	// For example, a 200x400 image on a 320-pixel-high screen gets zoom (320-10)/400 =
	    	// 0.775, leaving a 5-pixel margin at each end.
	    	zoom = (double) (getHeight() - 10) / pageImage.getHeight();
	        previousZoom = zoom;
		} else {
		    zoom = (double) (getWidth() - 10) / pageImage.getWidth();
		    previousZoom = zoom;
		}
	}
	// Started last, once every field the updater reads has been set.
	scrollThread = new Thread(new ScrollUpdater(this));
        scrollThread.start();
    }
    
    /**
     * Lays out currentPage: resets the scroll state, then derives barTop, the scrollbar ratio and
     * the panY limit from the page's wrapped height. Example: screen 300 high, line height 16,
     * indicator 18 and a 484-pixel page give barTop = 300-16-4-18 = 262 and a first maxScroll of
     * -500. That makes scrollRatio = 255/500 = 0.51 and the final maxScroll = 262-500 = -238.
     */
    private void updateLayout(){
        pageText.lineIndex = currentPage;
        scrollOffset = 0.0;
        if (menuMode) panY = 0;
        tempPanY = 0;
    	indicatorHeight = pageIndicator.getLineHeight()+2;
        maxScroll = -pageText.getLineHeight() - pageText.drawWrapped(null, 0, 0, true).getCorner().height;
	barTop = getHeight() - pageText.getLineHeight()-4-indicatorHeight;
	scrollRatio = (barTop-7);
        scrollRatio         = -1.0 * ((double) scrollRatio / maxScroll);
        maxScroll = barTop+maxScroll;
        // Shows a label such as PAGE 2 OF 5, with the total taken as the wrapper's last index plus
        // one.
        pageIndicator.setText(TextLayout.encodeArabic("PAGE "+(currentPage+1)+" OF "+(pageText.wrapper.lineIndex+1)));
        pageIndicatorWidth = pageIndicator.drawWrapped(null, 0, 0, false ).getCorner();
    	
    }
    
    /**
     * Stops ScrollUpdater from repeating the held action.
     */
    protected final void keyReleased(int keyCode) {
        keyAction = 0;
    }
    
    /**
     * Acts once on the key; for zoom and movement keys it also sets keyAction, so ScrollUpdater
     * keeps repeating the action while the key is held.
     */
    protected final void keyPressed(int keyCode) {
        if(state == 1) {
    
    	if (!menuMode) {//IMAGE MODE
        	if (keyCode == Canvas.KEY_NUM3) {
                    previousZoom = zoom;
                    zoom += zoomStep;
                    keyAction = 1;
                } else if (keyCode == Canvas.KEY_NUM1) {
                    previousZoom = zoom;
                    zoom -= zoomStep;
                    
                    // A step that truncates either scaled side to 0 pixels is undone: at zoom 0.02
                    // a 40-pixel-wide image is 0.8 pixels, which truncates to 0, so the previous
                    // zoom returns.
                    if (
                        ((int) (zoom * pageImage.getHeight()) == 0)
                    	||
                        ((int) (zoom * pageImage.getWidth()) == 0)
                       )
                    {
			zoom = previousZoom;
                    }
                    keyAction = -1;
                } else if ((keyCode == KeyLayouts.selectKey) || keyCode == Canvas.KEY_NUM5) {
                    // Returns to the text view, keeping the image's panY for later and restoring
                    // the text view's own.
                    menuMode = !menuMode;
                    savedPanY = panY;
                    panY =  tempPanY;
                    centerKeyText.setText(TextLayout.encodeArabic(centerLabel));
                    centerKeyWidth = centerKeyText.drawWrapped(null, 0, 0, false ).getCorner();
                } else if (keyCode == Canvas.KEY_NUM2) {
                    panY += 10;
                    keyAction = 2;
                } else if (keyCode == Canvas.KEY_NUM8) {
                    panY -= 10;
                    keyAction = 4;
                } else if (keyCode == Canvas.KEY_NUM4) {
                    panX += 10;
                    keyAction = 5;
                } else if (keyCode == Canvas.KEY_NUM6) {
                    panX -= 10;
                    keyAction = 3;
                } else if (keyCode == Canvas.KEY_POUND || keyCode == KeyLayouts.rightSoftKey) {
                    // Both exits stop the updater and wait for it to finish before the image is
                    // released and the screen changes.
                    running = false;
                    try {
                        scrollThread.join();
                    } catch (InterruptedException e) {
                    }
                    pageImage = null;
                    Display.getDisplay(Resources.midlet).setCurrent(backScreen);
                } else if (keyCode == Canvas.KEY_STAR || keyCode == KeyLayouts.leftSoftKey) {
                    running = false;
                    try {
                        scrollThread.join();
                    } catch (InterruptedException e) {
                    }
                    pageImage = null;
                    // Star goes home only from an image page whose home screen differs from its
                    // back screen; otherwise a new SplashCanvas2 is shown.
                    if ((backScreen != homeScreen) && !textOnly){
                        Display.getDisplay(Resources.midlet).setCurrent(homeScreen);
                    } else {
                        Display.getDisplay(Resources.midlet).setCurrent( new SplashCanvas2() );
                    }
                }
        	} else {//MENU MODE
                    // Up and down only set keyAction; ScrollUpdater moves the text on its next
                    // tick, within 100 ms.
                    if (keyCode == KeyLayouts.upKey || keyCode == Canvas.KEY_NUM2) {
                        keyAction = 2;
                    } else if ( keyCode==KeyLayouts.downKey || keyCode == Canvas.KEY_NUM8) {
                        keyAction = 4;
                    } else if ((keyCode == KeyLayouts.selectKey) || (keyCode == Canvas.KEY_NUM5)) {
                        if (textOnly) {
                            // Text-only pages return home without joining the updater, which ends
                            // the next time it checks running.
                            running = false;
                            Display.getDisplay(Resources.midlet).setCurrent(homeScreen);
                        } else {
                            menuMode = !menuMode;
                            if (!menuMode) {
                                // Entering the image view keeps the text view's panY in tempPanY
                                // and restores the image's own panY.
                                tempPanY = panY;
                                panY = savedPanY;
                                centerKeyText.setText(TextLayout.encodeArabic(leftLabel));
                                centerKeyWidth = centerKeyText.drawWrapped(null, 0, 0, false ).getCorner();
                            }

                        }
                    } else if (keyCode == Canvas.KEY_POUND || keyCode == KeyLayouts.rightSoftKey) {
			running = false;
			try {
	                    scrollThread.join();
			} catch (InterruptedException e) {}
			pageImage = null;
			Display.getDisplay(Resources.midlet).setCurrent(backScreen);
                    } else if (keyCode == Canvas.KEY_STAR || keyCode == KeyLayouts.leftSoftKey) {
			running = false;
			try {
                    	    scrollThread.join();
			} catch (InterruptedException e) {}
			pageImage = null;
		        if ((backScreen != homeScreen) && !textOnly){
                        	Display.getDisplay(Resources.midlet).setCurrent(homeScreen);
                    	} else {
                        	Display.getDisplay(Resources.midlet).setCurrent( new SplashCanvas2() );
			}
                    } else if (keyCode == KeyLayouts.rightKey || keyCode == Canvas.KEY_NUM6) {
                    	int oldPage = currentPage;
                    	// Next page, wrapping: with 3 pages, index 2 becomes (2+1)%3 = 0; a
                    	// one-page text stays on its page and skips the relayout.
                    	currentPage = (currentPage + 1) % (pageText.wrapper.lineIndex+1);
                    	if (oldPage != currentPage) updateLayout();
                    } else if (keyCode == KeyLayouts.leftKey || keyCode == Canvas.KEY_NUM4) {
                    	int oldPage = currentPage;
                    	// Previous page, wrapping from 0 to the last index.
                    	currentPage = currentPage - 1;
                    	if (currentPage < 0) currentPage = pageText.wrapper.lineIndex;
                    	if (oldPage != currentPage) updateLayout();
                    }
                }
        } else if(state == 2) {
            if(keyCode == Canvas.KEY_STAR) {
               state = 1;
            }
        }
        // Repaints after every key, whether or not it was handled.
        repaint();
    }

    /**
     * Draws either the text view or the image view, then the center, left and right buttons along
     * the bottom.
     */
    protected final void paint(Graphics g) {
        
        int i = 0;
        g.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL ) );
        g.setColor(0x33a4b9);
        
        g.fillRect(0, 0, getWidth(), getHeight());

		
		if (menuMode) {
			g.setColor(0xdefaf5);
			// Text box: the header background is drawn at every x position across the width,
			// clipped inside the rounded border.
			g.fillRoundRect(0,0,getWidth()-1,barTop, 10,10);
			g.setClip(1, 1, getWidth()-2, barTop-2);
			for (i = 0; i < getWidth(); i++) {
				g.drawImage(headerFill, i, 0, 0);
			}
			g.setClip(0,0, getWidth(), getHeight());

			g.setColor(0xffffff);
		    g.drawRoundRect(0, 0, getWidth()-1, barTop, 10,10);
			g.setClip(0, 1, getWidth(), barTop-2);
			// The page is shifted by panY, which is zero or negative in this view, and clipped to
			// the box.
			pageText.drawWrapped(g, 0, panY, true);
		   g.setColor(colorTable[skinIndex]);
		   // Scrollbar at x 2: an outline over the full track, and a thumb placed scrollOffset
		   // down the track and scrollRatio of the track long.
		   g.drawRect( 2, 2, 3, barTop-4);
		   g.fillRect(2,(int)(2.0+scrollOffset),3,(int)((barTop-4)*scrollRatio));

			//Draw the page number tab
			int pi_width = getWidth()-pageIndicatorWidth.width;
			// The page tab is centred and is as wide as the screen minus the indicator text width,
			// so a 240-pixel screen and 100-pixel text give a 140-pixel tab starting at x 50.
			g.setClip(getWidth()/2-pi_width/2,barTop+1,pi_width,pageText.getLineHeight()-2);
			for (i = 0; i < pi_width/headerFill.getWidth()+1; i++) {
				g.drawImage(headerFill, getWidth()/2-pi_width/2+i*headerFill.getWidth(), 0, 0);
			}
			g.setClip(getWidth()/2-pi_width/2,barTop+1,getWidth()/2+pi_width/2,pageText.getLineHeight());
			g.setColor(0xffffff);
			g.drawRoundRect(getWidth()/2-pi_width/2,barTop-1,pi_width,pageText.getLineHeight(),10,10);
			g.setClip(0,0,getWidth(),getHeight());
			
			pageIndicator.drawWrapped(g, 0, barTop-1, false);
		 } else {
			// the picture, scaled by zoom about the middle of the screen and moved by the pan, a row at a time
			int w = (int) (zoom * pageImage.getWidth());
			int h = (int) (zoom * pageImage.getHeight());
			int[] row = new int[pageImage.getWidth()];
			int[] scaled = new int[w];
			// Nearest-neighbour scaling: output row y samples source row y*srcHeight/h and column
			// i samples i*srcWidth/w, so a 100-pixel row at zoom 1.5 gives w = 150, and column 149
			// reads source column 149*100/150 = 99.
			for (int y = 0; y < h; y++) {
				pageImage.getRGB(row, 0, row.length, 0, y * pageImage.getHeight() / h, row.length, 1);
				for (i = 0; i < w; i++) {
					scaled[i] = row[i * row.length / w];
				}
				g.drawRGB(scaled, 0, w, getWidth() / 2 - w / 2 + panX, getHeight() / 2 - h / 2 + panY + y, w, 1, true);
			}
		 }
         
        int width = 0;
        
        // A blank center key gets zero tiles, leaving only its two caps.
        if (  homeScreen == backScreen && textOnly) {             
        	width = 0;            
        } else {
        	width = getWidth() - centerKeyWidth.width;
        }
        // Tiles cover the width rounded down to whole tiles, with a cap on each side.
        for( i = 0; i < width / fillTile.getWidth(); i++ ) {
            g.drawImage( fillTile, (getWidth()/2 - (width)/2) + i*fillTile.getWidth(), getHeight() - centerKeyText.getLineHeight(), 0 );
        }
        g.drawImage( leftCap,  getWidth()/2 - (width)/2 - leftCap.getWidth() , getHeight() - centerKeyText.getLineHeight(), 0 );
        g.drawImage( rightCap, getWidth()/2 + (width)/2 , getHeight() - centerKeyText.getLineHeight(), 0 );
        
        centerKeyText.drawWrapped(g, getWidth()/2-(getWidth()-centerKeyWidth.width)/2 , getHeight() - centerKeyText.getLineHeight()-4, false );

            // Left button, anchored at the left edge of the screen.
            width = getWidth() - leftKeyWidth.width;
            for( i = 0; i < width / fillTile.getWidth(); i++ ) {
                g.drawImage( fillTile, leftCap.getWidth() + i*fillTile.getWidth(), getHeight() - centerKeyText.getLineHeight(), 0 );
            }
	       
            g.drawImage( leftCap,  0, getHeight() - centerKeyText.getLineHeight(), 0 );
            g.drawImage( rightCap, leftCap.getWidth() + width , getHeight() - centerKeyText.getLineHeight(), 0 );
            
            leftKeyText.drawWrapped(g, leftKeyWidth.width - leftCap.getWidth(), getHeight() - centerKeyText.getLineHeight()-4, false );

            // Right button, anchored at the right edge of the screen.
            width = getWidth() - rightKeyWidth.width;
            for( i = 0; i < width / fillTile.getWidth(); i++ ) {
                g.drawImage( fillTile, getWidth() - width - rightCap.getWidth() + i*fillTile.getWidth(), getHeight() - centerKeyText.getLineHeight(), 0 );
            }
	   
            g.drawImage( leftCap,  getWidth() - width - rightCap.getWidth() - leftCap.getWidth() , getHeight() - centerKeyText.getLineHeight(), 0 );
            g.drawImage( rightCap, getWidth() - rightCap.getWidth() , getHeight() - centerKeyText.getLineHeight(), 0 );
            
            rightKeyText.drawWrapped(g, rightCap.getWidth(), getHeight() - centerKeyText.getLineHeight()-4, false );

    }

    /**
     * Lets ScrollUpdater read the private menuMode.
     */
    static boolean isMenuMode(final PageViewCanvas p) {
    	return p.menuMode;
    }
}
