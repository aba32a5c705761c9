package engine.audio;

import java.io.InputStream;

import javax.microedition.media.Manager;

/**
 * The game's sounds: start(paths) loads one WAV player a path, playSound(i, loops) plays sound i
 * while started, stop() releases them. A sound that can't be loaded stays silent.
 */
public final class Player {

    private javax.microedition.media.Player[] sounds;

    public void start(String[] paths) {
        sounds = new javax.microedition.media.Player[paths.length];
        for (int i = 0; i < paths.length; i++) {
            try {
                InputStream in = getClass().getResourceAsStream(paths[i]);
                sounds[i] = Manager.createPlayer(in, "audio/x-wav");
                sounds[i].realize();
            } catch (Exception e) {}
        }
    }

    public boolean isActive() {
        return sounds != null;
    }

    public void playSound(int i, int loops) throws Exception {
        if (sounds == null || sounds[i] == null)
            return;
        sounds[i].stop();
        sounds[i].setMediaTime(0);
        sounds[i].setLoopCount(loops);
        sounds[i].start();
    }

    public void stop() {
        if (sounds == null)
            return;
        for (int i = 0; i < sounds.length; i++)
            if (sounds[i] != null)
                sounds[i].close();
        sounds = null;
    }

}
