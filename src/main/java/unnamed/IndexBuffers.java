package unnamed;

final class IndexBuffers {
   public int size;
   int[] first;
   int[] second;

   public IndexBuffers(TextWrapper wrapper) {
      SpriteFont font = wrapper.metrics;
      this.size = wrapper.indent / font.lineHeight;
      this.first = new int[this.size];
      this.second = new int[this.size];
   }
}
