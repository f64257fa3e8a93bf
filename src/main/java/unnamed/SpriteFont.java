/*
 * Loads a bitmap font from a binary data file and a matching image found under the same base path.
 * The data file is parsed into a table, indexed by character byte plus 127, of glyph entries
 * giving each glyph's horizontal source offset and width. The line height comes from the image
 * height. One default font, built from the Resources paths, is created lazily and shared. Other
 * fonts loaded by path fall back to that shared font when memory runs out.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import calendar.PairHolder;
import javax.microedition.lcdui.Image;

/**
 * Font class implementation
 */
public final class SpriteFont {
        /**
         * Set only by getInstance; loadFont returns it when building a new font runs out of
         * memory.
         */
        private static SpriteFont instance = null;
        int lineHeight = 0;
        private String imageSuffix = ".png";
        private String dataSuffix = ".ini";
        PairHolder[][] glyphs;
        Image image;
        
        /**
         * Reads the default font's data file and loads its glyph bitmap
         */
        private SpriteFont(){
            PairHolder[][] tmpGlyphs = readGlyphs(Resources.fontDir+Resources.font1Name+dataSuffix);
            
            Image tmpImage = null;
            
            try{
                tmpImage =  Image.createImage(Resources.fontDir+Resources.font1Name+imageSuffix);
            }
            catch (java.io.IOException e){
                
            }
            
            image = tmpImage;
            glyphs = tmpGlyphs;
            
            // Every glyph entry holds only an x offset and a width, so each glyph spans the whole
            // image height.
            lineHeight = tmpImage.getHeight();
        }
        
        
        /**
         * Returns a new font for the given base path, or the shared default font if construction
         * throws OutOfMemoryError; that is null if getInstance has not run yet.
         */
        public static SpriteFont loadFont(String path){
            SpriteFont tmpFont = null;
            
            try {
                tmpFont = new SpriteFont(path);
            }
            catch (OutOfMemoryError e){
                tmpFont = instance;
            }
            
            return tmpFont;
        }
        
        public static SpriteFont getInstance(){
            if (instance == null)
                instance = new SpriteFont();
            return instance;
        }
        
        /**
         * Reads font data from file and loads glyph bitmap
         * @param base Base path of font data files, without the suffix
         */
        private SpriteFont(String base){
            PairHolder[][] tmpGlyphs = readGlyphs(base+dataSuffix);
            
            Image tmpImage = null;
            
            try{
                tmpImage =  Image.createImage(base+imageSuffix);
            }
            catch (java.io.IOException e){
                
            }
            
            image = tmpImage;
            glyphs = tmpGlyphs;
            
            lineHeight = tmpImage.getHeight();
        }
        
        public final int getLineHeight(){
            return lineHeight;
        }
        
        public final int getAdvance(byte b, int subIndex){
            // Bytes from -70 up to -51, and the zero-width code, take no horizontal space.
            if (((b >= -70) && (b < -50)) || (b == GlyphCodes.ZERO_WIDTH))
                return 0;
            // Maps the signed byte to the table row, so -127 goes to row 0 and 65 goes to row 192.
            int index = b+127;
            int result = 0;
            try {
                result = glyphs[index][subIndex].srcWidth;
            } catch (ArrayIndexOutOfBoundsException e){
                // An out-of-range row or sub-index, such as b = -128 giving row -1, yields a
                // default advance of 5.
                result = 5;
            }
            return result;
        }
        
        /**
         * Reads bitmap locations and sizes from files
         * @param base File containing data
         * @return Glyph entries per character, indexed by byte value + 127
         */
        private PairHolder[][] readGlyphs(String base){
                
            InputStream istream = getClass().getResourceAsStream(base);
            byte[] data = null;
            try {
                // Sizes the buffer from available() and reads the whole resource in one pass.
                data = new byte[istream.available()];
                new DataInputStream(istream).readFully(data);
                istream.close();
            } catch (java.io.IOException ex) {
                
            }
            PairHolder[][] glyphs = new PairHolder[256][];
            // one separator byte follows each character record
            for (int i = 0; i<data.length; i++){
                if (i >=data.length)
                    break;
                
                // Each record is a character byte, a sub-entry count, then three bytes per
                // sub-entry.
                int index = data[i++]+127;
                byte subCount = data[i++];
                glyphs[index] = new PairHolder[subCount];
                for (int j = 0; j<subCount; j++){

                    glyphs[index][j] = new PairHolder();
                }
                for (int j = 0; j<subCount; j++){

                    // The offset is stored as two base-100 digits, so bytes 3 and 47 give srcX
                    // 347.
                    int srcX = data[i++]*100+data[i++];
                    byte srcWidth = data[i++];
                    glyphs[index][j].srcX = srcX;
                    glyphs[index][j].srcWidth = srcWidth;
                }
            }
            
            // Characters missing from the file get one entry at offset 0 with width 2.
            for (int i = 0; i<glyphs.length; i++){
                if (glyphs[i] == null){
                glyphs[i] = new PairHolder[1];
                glyphs[i][0] = new PairHolder();
                glyphs[i][0].srcX = 0;
                glyphs[i][0].srcWidth = 2;
                }
            }
            
            return glyphs;
        }

        
        
}
