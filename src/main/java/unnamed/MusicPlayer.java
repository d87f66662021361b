/*
 * Plays looping MIDI background tracks, loaded by index from resources, and one-shot sound effects
 * under a single shared volume. A track must be loaded before play or stop is called on it. The
 * volume controls and effect players are static, so all instances share them, and one setVolume
 * call reaches every loaded track.
 */
package unnamed;

import java.io.InputStream;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MusicPlayer
{
  public Player[] players = new Player[3];
  public boolean[] playing = new boolean[3];
  public static VolumeControl[] volumeControls = new VolumeControl[5];
  private static int volume = 0;
  public static Player[] effects = new Player[3];
  
  public final void load(int track)
  {
    try
    {
      if (this.players[track] != null) {
        return;
      }
      // Track 2 loads "/res/2.mid". A track that is already loaded returns at once, so repeated
      // calls are cheap.
      InputStream is = getClass().getResourceAsStream("/res/" + track + ".mid");
      this.players[track] = Manager.createPlayer(is, "audio/midi");
      this.players[track].realize();
      volumeControls[track] = (VolumeControl)this.players[track].getControl("VolumeControl");
      
      this.players[track].prefetch();
      // A loop count of -1 makes the track repeat until it is stopped.
      this.players[track].setLoopCount(-1);
    }
    catch (Exception e)
    {
      System.out.println("load music = " + e);
    }
  }
  
  public final void play(int track)
  {
    try
    {
      this.players[track].prefetch();
      this.players[track].start();
      this.playing[track] = true;
    }
    catch (MediaException e)
    {
      System.err.println("music err: " + e + " " + track);
    }
  }
  
  public final void stop(int track, boolean markStopped)
  {
    try
    {
      this.players[track].prefetch();
      this.players[track].stop();
      // With markStopped false the track is stopped but still marked playing, so it can be resumed
      // later.
      if (!markStopped) {
        return;
      }
      this.playing[track] = false;
    }
    catch (MediaException e) {}
  }
  
  public static final int getVolume()
  {
    return volume;
  }
  
  public final void setVolume(int level)
  {
    // Levels outside 0 to 100 are ignored, and the stored volume is kept.
    if ((level > 100) || (level < 0)) {
      return;
    }
    try
    {
      for (int i = 0; i < volumeControls.length; i++) {
        if (volumeControls[i] != null) {
          volumeControls[i].setLevel(level);
        }
      }
      // The level is stored only after every control has accepted it.
      volume = level;
    }
    catch (Exception e)
    {
      System.out.println("setVolume " + e);
    }
  }
  
  public static final void playEffect(int index)
  {
    // Volume 0 silences effects, and volume starts at 0, so effects stay silent until setVolume
    // receives a positive level.
    if (!isSoundEnabled()) {
      return;
    }
    // Missing effects and effects that are already playing are skipped rather than restarted.
    if ((effects[index] == null) || (effects[index].getState() == Player.STARTED)) {
      return;
    }
    effects[index].setLoopCount(1);
    try
    {
      effects[index].prefetch();
      effects[index].start();
    }
    catch (Exception e)
    {
      System.err.println("play sound effect err: " + e + " " + index);
    }
  }
  
  public static final boolean isSoundEnabled()
  {
    if (getVolume() <= 0) {
      return false;
    }
    return true;
  }
}
