import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 *<P>panneau de dessin de la courbe de la symétrie perturbée.
 */
public class sp1 extends JPanel implements MouseListener {

  static final long serialVersionUID = 200418L;
  int xmax, ymax;							// dimensions du dessin
  int Niter,								// nb d'itérations
  X0, Y0, dir,							// origine des axes, direction du mouvement
  Xp, Yp;									// position avant avance
  int NiterOld;								// pour le calcul de la suite
  double l, x, y, ls2;						// l = longueur d'un pas (en pixels)
  char or;									// orientation initiale (N,E,S,O, majuscule)
  TextField
    tfn, tfl,								// champs de saisie des paramètres
    tor, lcalc;
  String mvt;


public sp1 ()
  {
  Font f = new Font ("SansSerif", Font.PLAIN, 10);
  Label llabel,
        olabel = new Label ("Orientation initiale (N, S, O, E)"),
        nlabel = new Label ("It\u00e9rations : ");
  add (olabel);
  habille (olabel,f);
  or = 'E';
  add (tor = new TextField (or+"", 1));
  add (nlabel);
  habille (nlabel,f);
  Niter = 2;
  add (tfn = new TextField (Niter+"", 10));
  add (llabel = new Label ("Longueur d\'un pas (en pixels)"));
  habille (llabel,f);
  l = 8.;
  add (tfl = new TextField (l+"", 10));
  add (lcalc = new TextField (20));
  lcalc.setFont (f);
  lcalc.setBackground (Color.black);
  lcalc.setForeground (Color.white);
  addMouseListener (this);
  // Matches mvt = "1", the sequence for one iteration.
  NiterOld = 1;
  mvt = "1";
  ls2 = .5*l;
  } // sp1

private void habille (Label lab, Font f)
  {
  lab.setFont (f);
  lab.setBackground (Color.black);
  lab.setForeground (Color.white);
  } // habille

/**
 *<P> initialisation des paramètres propres à un changement d'origine
 */
public void init ()
  {
  x = Xp = X0;
  y = Yp = Y0;
  // Maps N, E, S, O to 0, 2, 4, 6: eight directions 45° apart, with even values on the axes and
  // odd values on the diagonals.
  dir = 2*"NESO".indexOf (or);
  } // init

/**
 *<P> avance d'une longueur l dans la direction dir à partir de la position
 *<P> courante. On n'affiche que si la position a changé d'un endroit entier.
 */
public void avance (Graphics g, double l)
  {
  int x1, y1;
  // On a diagonal both coordinates move by l, so the step is l·√2 long. Dir 0 is north, which
  // means y decreases.
  switch (dir) // jusqu'aux rotations de Pi, une seule direction pour les deux composantes de translations
    {
    case 1: case 2: case 3: x += l;
    break;
    case 5: case 6: case 7: x -= l;
    break;
  } // case
  switch (dir)
    {
    case 0: case 1: case 7: y -= l;
    break;
    case 3: case 4: case 5: y += l;
    break;
  } // case
  // Xp/Yp keep the last drawn pixel, so sub-pixel steps add up until the integer position changes.
  x1 = (int) x;
  y1 = (int) y;
  if (x1 != Xp || y1 != Yp)
    {
    g.drawLine (Xp, Yp, x1, y1);
    Xp = x1;
    Yp = y1;
  } // if
  } // avance

/**
 *<P> trace les Niter à partir de l'origine, dans la direction indiquée par l'axe incliné.
 *<P> On trace toujours une petite ligne entre deux changements de direction
 */
public void trace (Graphics g)
  {
  avance (g, l);
  int i, virage, n2 = mvt.length ();
  for (i = 0; i < n2; i++)
    {
    // Adding 7 equals subtracting 1 modulo 8, so '1' turns one way and '0' the other; the two
    // turns per symbol make 90°.
    virage = ((mvt.charAt (i) == '1') ? 7 : 1);
    avance (g, l);
    dir = (dir + virage) & 7;       // complément à 2 pour ± PI/4 : modulo 8
    avance (g, ls2);
    dir = (dir + virage) & 7;       // idem
    avance (g, l);
  } // for
  avance (g, l);
  } // trace

/**
 *<P> mise à jour du panel
 */
public void update (Graphics g)
  {
  paint (g);
  } // update

/**
 *<P> calcul de la suite dparve en ajoutant successivement pour n de p+1 à q la concaténation
 *<P> S(n) = S(n-1) + '1' + miroir (S(n-1)) => ajout du '1' central suivi du "miroir" de la suite
 */
private void calc (int p, int q)
  {
  int n2, n;
  for (n = p; n < q; n++)
    {
    // The index is taken before the '1' is appended, so the mirror reads only the old sequence,
    // backwards and complemented: "110" becomes "1101100".
    n2 = mvt.length () - 1;
    mvt += '1';
    while (n2 >= 0)
      mvt += ((mvt.charAt (n2--) == '1') ? '0' : '1');
    } // for
  NiterOld = Niter;
  } // calc

/**
 *<P> méthode appelée par l'AWT pour dessiner (paint) ou redessiner (repaint) le panneau :
 *<P> au besoin, on reconstruit la suite, et on dessine.
 */
public void paint (Graphics g)
  {
  lcalc.setText ("Calcul en cours");
  // The origin goes back to the centre only on a resize, so a clicked origin survives repaints.
  if (xmax != getWidth () || ymax != getHeight ())
    {
    xmax = getWidth ();
    ymax = getHeight ();
    X0 = xmax / 2;
    Y0 = ymax / 2;
    } // if
  // Needed on every paint because trace moves x, y and dir.
  init ();
/*
 *<P> deux choix : soit on décrémente le nombre d'itérations, et on troncature la suite, soit on l'incrémente et on est obligé de relancer la suite
 */
  if (Niter < NiterOld)
    {
    // Each step turns length L into 2L+1, so Niter iterations give 2^Niter-1 symbols (Niter=3
    // gives 7). Each sequence is a prefix of the next, so truncating is enough.
    mvt = mvt.substring (0,(1<<Niter)-1);
    NiterOld = Niter;
  } // if
  else
    calc (NiterOld,Niter);
  g.setColor (Color.black);
  g.fillRect (0, 0, xmax, ymax);
  g.setColor (Color.white);
  trace (g);
  lcalc.setText ("");
  } // paint

/**
 *<P> en cas de click de souris, changement de position, avec lecture des paramètres
 *<P> et redessin immédiat du panneau.
 */
public void mousePressed (MouseEvent e)
  {
  int nbuff;
  String sor = tor.getText ().toUpperCase ();
  // An empty field keeps the previous orientation.
  char buff = sor.isEmpty () ? or : sor.charAt (0); // ignore les espaces et tous les caractères après le premier même s'ils sont du bon type
  if ("NSOE".indexOf (buff) != -1)
    or = buff;
  tor.setText (Character.toString (or));
  try
    {
    nbuff = Integer.parseInt (tfn.getText ());
    if (nbuff > 0)
      Niter = nbuff;
    } // try
  catch (NumberFormatException nfe)
    {
    } // catch : valeur conservée
  tfn.setText (Integer.toString (Niter));
  double lbuff = l;
  try
    {
    lbuff = Double.parseDouble (tfl.getText ());
    if (lbuff > 0.)
      l = lbuff;
    } // try
  catch (NumberFormatException nfe)
    {
    } // catch
  tfl.setText (Double.toString (l));
  // Must follow l: the half step drawn between the two turns.
  ls2 = .5*l;
  X0 = e.getX ();
  Y0 = e.getY ();
  init ();
  repaint ();
  } // mousePressed

public void mouseReleased (MouseEvent e) {}

public void mouseClicked (MouseEvent e) {}

public void mouseEntered (MouseEvent e) {}

public void mouseExited (MouseEvent e) {}

public static void main (String args[])
  {
  final int width = 800, height=800;
  final sp1 lsp = new sp1 ();
  JFrame frame = new JFrame ("La sym\u00e9trie perturb\u00e9e v1");
  frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
  frame.add (lsp);
  frame.setSize (width, height);
  frame.setVisible (true);
  } // main

} // class sp1
