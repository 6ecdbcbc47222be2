package org.TalnoNix.DownTabs;

import java.util.ResourceBundle;

import org.TalnoNix.BuildingClass;
import org.TalnoNix.GUI;
import org.TalnoNix.GraphicsClass;
import org.TalnoNix.LanguageClass;
import org.TalnoNix.Models.Movie;
import org.TalnoNix.ProgramDataClass;
import org.eclipse.nebula.widgets.pshelf.PShelf;
import org.eclipse.nebula.widgets.pshelf.PShelfItem;
import org.eclipse.nebula.widgets.pshelf.RedmondShelfRenderer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.Bullet;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.GlyphMetrics;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Lower tab with the cast as a bulleted list whose first word on each line can be bold, plus plot
 * and comments in one or two shelves.
 */
public class FirstDownTab {

    private Composite composite; // Composite del tab
    private CTabItem tabItem; // CTabItem del tab

    // Todos los campos de lectura
    private StyledText textCast; // Reparto
    private Text textPlot; // Trama
    private Text textComments; // Comentarios

    // Labels de las pshelfs
    private PShelfItem labelCast; // Label cast
    private PShelfItem labelPlot; // Label plot
    private PShelfItem labelComments; // Label comments

    // Las pshelfs
    private PShelf leftShelf;
    private PShelf rightShelf;

    // Inicio
    private int inicio; // Para buscar los personajes en negrita

    RedmondShelfRenderer renderer = new RedmondShelfRenderer();

    // Constructor de la clase FirstDownTab
    // Recibe tabDown, con el resto de tabs
    public FirstDownTab(CTabFolder tabDown) {

        tabItem = new CTabItem(tabDown, SWT.NONE);
        tabItem.setImage(GraphicsClass.pinYellowSmall);
        tabItem.setControl(createPage(tabDown));
    }

    // Funcion que crea el tab entero
    private Composite createPage(CTabFolder tabFolder) {
        composite = new Composite(tabFolder, SWT.NONE);
        composite.setLayout(new GridLayout(2, false));
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));

        // Parte izquierda
        createLeftComposite();
        // Parte derecha
        createRightComposite();
        return composite;
    }

    // Funcion que crea la parte izquierda del tab de abajo
    private void createLeftComposite() {
        leftShelf = new PShelf(composite, SWT.BORDER);
        leftShelf.setRenderer(renderer);
        GridData gri = new GridData(GridData.FILL_VERTICAL);
        gri.widthHint = ProgramDataClass.coverWidth - 6; // - 6 para que se vea
        // el borde de 3
        leftShelf.setLayoutData(gri);

        labelCast = new PShelfItem(leftShelf, SWT.NONE);
        labelCast.setImage(GraphicsClass.iconCast);
        labelCast.getBody().setLayout(new FillLayout());
        // textCast
        textCast = new StyledText(labelCast.getBody(), SWT.WRAP
                | SWT.V_SCROLL);
        textCast.setText("");
        setListeners();
    }

    // Pone los listeners correspondientes a la informacion de abajo a la
    // izquierda
    private void setListeners() {
        textCast.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent event) {
            }

            @Override
            public void focusLost(FocusEvent event) {
                // Leaving the cast field reloads it from the selected movie, so typed edits are
                // replaced. Bold is applied here whatever boldActors says. A movie must be
                // selected.
                Movie movie = ProgramDataClass.selectedMovieObject;
                if (movie.getCast().equals("")) {
                    textCast.setText("");
                } else {
                    String texto = movie.getCast();
                    textCast.setText(texto);
                    // One bullet per line. The first space-separated word of each line is bolded;
                    // for "Hanks as Forrest", that is "Hanks".
                    String[] spli = texto.split("\n");
                    StyleRange style0 = new StyleRange();
                    // Reserves 20 px of width for each bullet.
                    style0.metrics = new GlyphMetrics(0, 0, 20);
                    style0.foreground = GUI.display
                            .getSystemColor(SWT.COLOR_RED);
                    Bullet bullet0 = new Bullet(style0);
                    textCast.setLineBullet(0, spli.length, bullet0);
                    // The name search starts again at the top of the cast, as in fillCast.
                    inicio = 0;
                    for (int i = 0; i < spli.length; i++) {
                        String textillo = spli[i];
                        String[] words = textillo.split(" ");
                        // A line of only spaces splits into an empty array, so the length check
                        // prevents indexing past it.
                        if (words.length != 0) {
                            setBold(words[0]);
                        }

                    }
                }
            }
        });
    }

    // Funcion que crea la parte derecha del tab de abajo
    private void createRightComposite() {

        // Si la resolucion es alta y el usuario ha querido
        // dos columnas (quiere de verdad)
        if (ProgramDataClass.highResolution
                && ProgramDataClass.wantSplitCommentsAndPlot) {
            // Two separate shelves are used only when both the high-resolution and split flags are
            // set.
            createTwoComposites();
        } else {

            rightShelf = new PShelf(composite, SWT.BORDER);
            rightShelf.setRenderer(renderer);
            GridData gri = new GridData(GridData.FILL_BOTH);
            rightShelf.setLayoutData(gri);

            // Plot
            labelPlot = new PShelfItem(rightShelf, SWT.NONE);
            labelPlot.setImage(GraphicsClass.iconCommonPlot24);
            labelPlot.getBody().setLayout(new FillLayout());
            textPlot = new Text(labelPlot.getBody(), SWT.WRAP
                    | SWT.V_SCROLL);
            textPlot.setText("");
            // Comments
            labelComments = new PShelfItem(rightShelf, SWT.NONE);
            labelComments.setImage(GraphicsClass.iconCommonComments24);
            labelComments.getBody().setLayout(new FillLayout());
            textComments = new Text(labelComments.getBody(), SWT.WRAP
                    | SWT.V_SCROLL);
            textComments.setText("");
        }

    }

    // Creates two composites for right parts, plot and comments in 2 pshelfs
    private void createTwoComposites() {
        BuildingClass build = new BuildingClass();
        Composite compu = new Composite(composite, SWT.NONE);
        build.buildGridLayoutconSpacing(compu, 1, 0, 0, 5);
        compu.setLayoutData(new GridData(GridData.FILL_BOTH));

        rightShelf = new PShelf(compu, SWT.BORDER);
        rightShelf.setRenderer(renderer);
        GridData gri = new GridData(GridData.FILL_BOTH);
        rightShelf.setLayoutData(gri);
        
        PShelf rightShelf1 = new PShelf(compu, SWT.BORDER);
        rightShelf1.setRenderer(renderer);
        GridData gri1 = new GridData(GridData.FILL_BOTH);
        rightShelf1.setLayoutData(gri1);
        
        
        // Plot
        labelPlot = new PShelfItem(rightShelf, SWT.NONE);
        labelPlot.setImage(GraphicsClass.iconCommonPlot24);
        labelPlot.getBody().setLayout(new FillLayout());
        textPlot = new Text(labelPlot.getBody(), SWT.WRAP
                | SWT.V_SCROLL);
        textPlot.setText("");
        // Comments
        labelComments = new PShelfItem(rightShelf1, SWT.NONE);
        labelComments.setImage(GraphicsClass.iconCommonComments24);
        labelComments.getBody().setLayout(new FillLayout());
        textComments = new Text(labelComments.getBody(), SWT.WRAP
                | SWT.V_SCROLL);
        textComments.setText("");
        
    }

    // Se rellena toda la informacion del primer tab
    public void fillData() {
        // Obtener idioma
        ResourceBundle msg = LanguageClass.messages;

        // Rellenar cast
        fillCast();

        // Obtener la pelicula
        Movie movie = ProgramDataClass.selectedMovieObject;

        // Rellenar plot
        String texto = movie.getPlot();
        // Only the exact forms <br> and <BR> become line breaks. Mixed case such as <Br> stays as
        // text. The plot must not be null.
        texto = texto.replaceAll("<br>", "\n");
        texto = texto.replaceAll("<BR>", "\n");
        textPlot.setText(texto);

        // Rellenar comments
        texto = movie.getComments();
        texto = texto.replaceAll("<br>", "\n");
        texto = texto.replaceAll("<BR>", "\n");
        textComments.setText(texto);

        // The "..." suffix depends only on the split flag, not on the resolution, and is added
        // only when comments exist.
        if (ProgramDataClass.selectedMovieObject.getComments().equalsIgnoreCase("")) {
            labelComments.setText(msg.getString("DonwTabs.FirstTab.Comments"));
        } else {
            String cue = "";
            if (!ProgramDataClass.wantSplitCommentsAndPlot) {
                cue = "...";
            }
            labelComments.setText(msg.getString("DonwTabs.FirstTab.Comments")
                    + cue);
        }
    }

    // Rellena los campos de tipo cast
    private void fillCast() {
        // Rellenar cast
        inicio = 0;
        textCast.setText("");
        Movie movie = ProgramDataClass.selectedMovieObject;
        textCast.setText(movie.getCast());
        String texta = movie.getCast();
        String[] spli = texta.split("\n");
        StyleRange style0 = new StyleRange();
        style0.metrics = new GlyphMetrics(0, 0, 20);
        style0.foreground = GUI.display.getSystemColor(SWT.COLOR_RED);
        Bullet bullet0 = new Bullet(style0);
        // "".split("\n") yields one empty element, so without this check an empty cast would get
        // one bullet.
        if (!textCast.getText().equals("")) {
            textCast.setLineBullet(0, spli.length, bullet0);
        }
        for (int i = 0; i < spli.length; i++) {
            String textillo = spli[i];
            String[] words = textillo.split(" ");
            // Bold is applied only when the boldActors option is on.
            if (ProgramDataClass.boldActors && words.length != 0) {
                setBold(words[0]);
            }

        }
    }

    // Devuelve el StyledText del reparto
    public StyledText getTextCast() {
        return textCast;
    }

    // Devuelve el TextBox de comentarios
    public Text getTextComments() {
        return textComments;
    }

    // Devuelve el TextBox de la trama
    public Text getTextPlot() {
        return textPlot;
    }

    // Se vacian todos los campos
    public void emptyData() {
        textCast.setText("");
        textComments.setText("");
        textPlot.setText("");
        // Clearing also disables the fields until they are enabled again.
        setEnabledControls(false);
    }

    // Funcion que mete en negrita un nombre concreto en un casting
    private void setBold(String texto) {
        // Obtener la pelicula
        Movie movie = ProgramDataClass.selectedMovieObject;
        if (movie.getCast().equalsIgnoreCase("")) {
            return;
        }
        // Si no está ese trozo
        int sta = movie.getCast().indexOf(texto, inicio);
        if (sta == -1) {
            return;
        }

        int len = texto.length();
        // Moves the search start past the matched name.
        inicio = sta + len;
        StyleRange style = new StyleRange();
        style.start = sta;
        style.length = len;
        style.fontStyle = SWT.BOLD;
        textCast.setStyleRange(style);
    }

    // Activa o desactiva los componentes principales
    public void setEnabledControls(boolean data) {
        textCast.setEnabled(data);
        textPlot.setEnabled(data);
        textComments.setEnabled(data);
    }

    // Asigna los textos de i18n correspondientes a todo el tab
    public void setI18nTexts(ResourceBundle msg2) {
        // Plot and cast shelves get their captions only here, so this must run after construction.
        tabItem.setText(msg2.getString("DonwTabs.FirstTab.Title"));
        labelCast.setText(msg2.getString("DonwTabs.FirstTab.Cast"));
        labelPlot.setText(msg2.getString("DonwTabs.FirstTab.Plot"));
        labelComments.setText(msg2.getString("DonwTabs.FirstTab.Comments"));

    }
}
