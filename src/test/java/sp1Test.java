/*
 * Tests the sp1 panel without a visible window, except where noted: each test builds the panel,
 * sets its three text fields or its fields directly, sends a mouse press or calls init, avance and
 * trace, then paints into an offscreen image and checks pixels and state. The demarrage test runs
 * main on the event thread, finds the visible frame by its title and disposes of it in finally.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 *<P>tests des trois usages de sp1 (démarrage, clic, saisie refusée) et des règles
 *<P>sur lesquelles ils reposent (la suite, le tracé). Il faut un écran : xvfb-run.
 */
public class sp1Test {

  /**
   * Opaque white as getRGB reports it for TYPE_INT_RGB, with the alpha byte set.
   */
  static final int BLANC = 0xffffffff;

/**
 *<P> dessine le panneau dans une image de sa taille, comme le fait l'AWT
 */
static BufferedImage dessin (sp1 p)
  {
  // The panel must already have a size, since BufferedImage rejects a zero width or height;
  // panneau sets it first.
  BufferedImage im = new BufferedImage (p.getWidth (), p.getHeight (), BufferedImage.TYPE_INT_RGB);
  p.paint (im.getGraphics ());
  return im;
  } // dessin

static void clic (sp1 p, int x, int y)
  {
  // A single press at (x, y); callers read the panel's fields right after this call.
  p.dispatchEvent (new MouseEvent (p, MouseEvent.MOUSE_PRESSED, 0L, 0, x, y, 1, false));
  } // clic

static sp1 panneau ()
  {
  sp1 p = new sp1 ();
  p.setSize (400, 400);
  // This first paint is what builds mvt; suiteEtendueEtTronquee expects "110" without any other
  // call.
  dessin (p);
  return p;
  } // panneau

@Test
public void demarrage () throws Exception
  {
  SwingUtilities.invokeAndWait (() -> sp1.main (null));
  // Queued after main's task, so the frame already exists when this search runs.
  SwingUtilities.invokeAndWait (() ->
    {
    JFrame f = null;
    for (Frame c : Frame.getFrames ())
      if (c.isVisible () && c.getTitle ().equals ("La sym\u00e9trie perturb\u00e9e v1"))
        f = (JFrame) c;
    assertNotNull (f);
    try
      {
      assertEquals (800, f.getWidth ());
      sp1 p = (sp1) f.getContentPane ().getComponent (0);
      assertEquals ("E", p.tor.getText ());
      assertEquals ("2", p.tfn.getText ());
      assertEquals ("8.0", p.tfl.getText ());
      BufferedImage im = dessin (p);
      int xc = p.getWidth () / 2, yc = p.getHeight () / 2;
      // Centre and 4 px east are white, 4 px west is not: the default path starts at the centre
      // heading east.
      assertEquals (BLANC, im.getRGB (xc, yc));
      assertEquals (BLANC, im.getRGB (xc + 4, yc));           // vers l'est
      assertNotEquals (BLANC, im.getRGB (xc - 4, yc));
      } // try
    finally
      {
      f.dispose ();
      } // finally
    });
  } // demarrage

@Test
public void redessinAuClic ()
  {
  sp1 p = panneau ();
  p.tor.setText ("s");
  p.tfn.setText ("3");
  p.tfl.setText ("4");
  clic (p, 100, 150);
  BufferedImage im = dessin (p);
  // The lowercase 's' is accepted and shown uppercased, and the click point becomes the start,
  // heading south.
  assertEquals ("S", p.tor.getText ());
  assertEquals (3, p.Niter);
  assertEquals (4., p.l, 0.);
  assertEquals (BLANC, im.getRGB (100, 150));
  assertEquals (BLANC, im.getRGB (100, 152));                 // vers le sud
  assertNotEquals (BLANC, im.getRGB (102, 150));
  } // redessinAuClic

@Test
public void saisieRefusee ()
  {
  sp1 p = panneau ();
  // Each column holds a bad value for one field (orientation, count, length); after each click all
  // three values return to E, 2 and 8.0.
  String[][] saisies = {{"x", "0", "-1"}, {"", "trois", "pas"}};
  for (String[] s : saisies)
    {
    p.tor.setText (s[0]);
    p.tfn.setText (s[1]);
    p.tfl.setText (s[2]);
    clic (p, 10, 10);
    assertEquals ('E', p.or);
    assertEquals (2, p.Niter);
    assertEquals (8., p.l, 0.);
    assertEquals ("E", p.tor.getText ());
    assertEquals ("2", p.tfn.getText ());
    assertEquals ("8.0", p.tfl.getText ());
    } // for
  } // saisieRefusee

@Test
public void suiteEtendueEtTronquee ()
  {
  sp1 p = panneau ();
  // Length is 2^Niter - 1: 3 for Niter 2, 7 for 3; lowering Niter cuts the sequence and raising it
  // again extends it.
  assertEquals ("110", p.mvt);
  p.Niter = 3;
  dessin (p);
  assertEquals ("1101100", p.mvt);
  p.Niter = 2;
  dessin (p);
  assertEquals ("110", p.mvt);
  p.Niter = 3;                                               // remonte depuis la suite tronquée
  dessin (p);
  assertEquals ("1101100", p.mvt);
  } // suiteEtendueEtTronquee

@Test
public void directions ()
  {
  sp1 p = panneau ();
  Graphics g = new BufferedImage (400, 400, BufferedImage.TYPE_INT_RGB).getGraphics ();
  // y grows downward, so north is dy = -1.
  int[] dx = {0, 1, 1, 1, 0, -1, -1, -1}, dy = {-1, -1, 0, 1, 1, 1, 0, -1};
  for (int i = 0; i < 8; i++)                                // N, NE, E, SE, S, SO, O, NO
    {
    p.or = "NESO".charAt (i / 2);
    p.init ();
    // Odd i adds one eighth turn, giving the diagonals.
    p.dir += i & 1;
    p.avance (g, 5.);
    assertEquals (p.X0 + 5*dx[i], p.x, 0.);
    assertEquals (p.Y0 + 5*dy[i], p.y, 0.);
    } // for
  p.or = 'E';                                                // coins à 45° : '1' à gauche, '0' à droite
  p.init ();
  p.mvt = "10";
  p.trace (g);
  assertEquals (p.X0 + 40, p.x, 0.);
  assertEquals (p.Y0 - 24, p.y, 0.);
  assertEquals (2, p.dir);
  } // directions

@Test
public void avanceAuPixelEntier ()
  {
  sp1 p = panneau ();
  BufferedImage im = new BufferedImage (400, 400, BufferedImage.TYPE_INT_RGB);
  Graphics g = im.getGraphics ();
  g.setColor (Color.white);
  p.init ();
  // The image starts black; after 0.8 the integer position is still X0 and nothing is drawn, and
  // only the third step (1.2) reaches X0 + 1 and paints the pixel white.
  p.avance (g, .4);
  p.avance (g, .4);
  assertEquals (p.X0, p.Xp);
  assertNotEquals (BLANC, im.getRGB (p.X0, p.Y0));
  p.avance (g, .4);
  assertEquals (p.X0 + 1, p.Xp);
  assertEquals (BLANC, im.getRGB (p.X0, p.Y0));
  } // avanceAuPixelEntier

} // class sp1Test
