package unnamed;

public final class NoteSlider implements Runnable {

	private double startNote, endNote;
    private TunerCanvas canvas;
    private int delayMs;

    public NoteSlider(double startNote, double endNote, int delayMs, TunerCanvas canvas) {
        this.endNote = endNote;
        this.startNote = startNote;
        this.canvas = canvas;
        this.delayMs = delayMs;
    }

    /**
     * Blocks for |notesBetween| * delayMs in total. Equal integer parts give no steps and no
     * redraw.
     */
    public final void run() {
        double note = 0;
        // Both ends are truncated first, so 680.7 to 700.2 gives 20 steps from 681.7 to 700.7, and
        // the last value can differ from endNote by a fraction.
        int notesBetween = (int)endNote - (int)startNote; // calculate notes between

        // step from the start note towards the end note
        for(int i = 1; i <= Math.abs(notesBetween); i++) {

            // iterate down to note
            if (notesBetween < 0)
                note = this.startNote - i;

            // iterate up to note
            else if(notesBetween > 0)
                note = this.startNote + i;

            canvas.setPitch(note);

            try {
                Thread.sleep(delayMs);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
