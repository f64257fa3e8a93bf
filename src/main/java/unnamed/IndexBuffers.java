/*
 * Sizes two int arrays to the number of whole lines one page holds; e.g. pageHeight 200 and
 * lineHeight 16 give 12.
 */
package unnamed;

final class IndexBuffers {
   public int breakCount;
   int[] breaks;
   int[] offsets;

   public IndexBuffers(TextWrapper wrapper) {
      SpriteFont font = wrapper.metrics;
      this.breakCount = wrapper.pageHeight / font.lineHeight;
      this.breaks = new int[this.breakCount];
      this.offsets = new int[this.breakCount];
   }
}
