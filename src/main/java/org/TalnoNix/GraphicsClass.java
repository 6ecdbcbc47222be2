/*
 * Loads every image and two background colors the program's windows use into public static fields,
 * so any class can read them once this class has been constructed. The constructor runs a fixed
 * series of loaders, and each one reads resources relative to this class through loadImage, or
 * through loadImageDisabled when it needs a gray copy for a control shown as disabled. GUI.display
 * must exist before construction, because every Image and Color is created on it.
 * ProgramDataClass.highResolution must already be set, because it decides which toolbar files are
 * read. The class also fills CLabel backgrounds with a gradient and maps direct-color pixel data
 * onto a 216-color palette before a GIF is saved.
 */
package org.TalnoNix;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;

public class GraphicsClass {
	
	/**
	 * Relative paths like "Images/..." resolve against this class's package, so files must sit
	 * under org/TalnoNix in the classpath.
	 */
	private static final Class<GraphicsClass>clazz=GraphicsClass.class;
	
	//Public images
	public static Image iconFlagSpanish,iconFlagEnglish,iconFlagCatalonian,iconFlagFrench,iconFlagGalician,
		iconShell16, iconTalnoNixDialog,iconButtonOk,iconButtonCancel, pinRedSmall,miniDotBlue;
	public static Image iconShellGeneric;
	public static Image iconMenuNewDataBase16, iconMenuFileOpen16,iconMenuImport16,iconMenuExport16,iconMenuExit16,
		iconCommonAdd16,iconCommonDel16,iconMenuFindMovie16, iconMenuMoviesRenumber16, 
		iconMenuToolsPreferences16, iconMenuToolsSelectLanguage16, iconMenuToolsLoanManager16, iconMenuAbout16 ;
	public static Image iconToolBarSearch16, iconToolBarNewDataBase32,iconToolBarAddMassMovies32,iconToolBarAddMassSeries32,iconToolBarAddMassDocs32,iconToolBarAddMovie32,iconToolBarDelMovie32,
			iconToolBarImport32,iconToolBarLoanManager32,iconToolBarConfigInternet32;
	public static Image bannerToolBar,iconLabelDataBase16, iconStarYellow24;
	public static Image iconDocumentary; //Dots
	public static Image iconMovie;
	public static Image iconSeries;
	public static Image miniToolBarDoc;
	public static Image miniToolBarMovies;
	public static Image miniToolBarSeries;
	public static Image miniToolBarAll;
	public static Image miniToolBarSort;
	public static Image miniToolBarCover;
	public static Image iconCalendar16;	
	public static Image iconMovie16,iconPopupMenuAddMass,iconPopupMenuImport;
	public static Image iconCommonEdit16;
	public static Image iconClaqueta;
	public static Image iconChapters, iconImport12;
	public static Image pinYellowSmall,pinRedBig,pinYellowBig;
	public static Image iconMenuExportTxt;
	public static Image miniDotRed;
	public static Image bannerAboutSide;
	public static Image iconMail16;
	public static Image iconToolBarAdvancedSearch32;
	public static Image iconMenuHelp16,iconMenuCheckNewVersion;
	public static Image   miniToolBarSeasonsAdd,miniToolBarSeasonsDel,miniToolBarChaptersMarkSeen;
	public static Image   miniToolBarAddCoverFromInternet,miniToolBarCoverSet;
	public static Image imageJoan;
	public static Image iconButtonInvert, iconMenuImportAtnMovie;	
	/**
	 * Gray copies built by loadImageDisabled from the same files as their colored counterparts;
	 * each is a separate Image, so disposing one leaves the colored version intact.
	 */
	public static Image iconToolBarImport32Disabled,iconToolBarDelMovie32Disabled,iconToolBarAdvancedSearch32Disabled;
	public static Image iconPopupMenuCreatePortable,iconPopupMenuImportPortable,iconPopupMenuExportPortable;
	public static Image iconClaqueta16,iconClaqueta16Seen;
	public static Image pinGreenSmall;
	public static Image iconInvertSmall;
	public static Image miniToolBarSelectField;
	public static Image miniToolBarCoverUnload;
	public static Image miniToolBarSelectionSmall;
	public static Image preferencesGeneral, preferencesChapters,iconCommonPrefsMovies,preferencesDefault;
	public static Image miniToolBarSeasonsDelDisabled,miniToolBarSeasonsAddDisabled,iconCommonEdit16Disabled,miniToolBarChaptersMarkSeenDisabled,iconMovie16Disabled;
	public static Image preferencesStatusBar;
	public static Image miniToolBarSortDesc;
	public static Image iconFlagDeutschland,  iconFlagPortugal;
	public static Image iconToolBarStatistics32,iconToolBarStatistics32Disabled;
	public static Image miniToolBarSave;
	public static Image iconCast;
	public static Image iconCommonPlot24,iconCommonComments24, iconShowBigCover,iconCommonCover24;
	public static Image iconPrint;
	public static Image chapterManagerSeasonsDel,chapterManagerSeasonsAdd,chapterManagerSeasonsGlobal,
		chapterManagerPrintGlobal,chapterManagerPrintGlobalDisabled,
		chapterManagerSeasonsDelDisabled,chapterManagerChaptersGlobal,iconCommonDel16Disabled,
		iconCommonAdd16Disabled,chapterManagerHideViewGlobal,chapterManagerMarkChapterNotSeen,
		chapterManagerMarkChapterNotSeenDisabled,chapterManagerHideViewGlobalDisabled,
		chapterManagerSmallStar, chapterManagerSmallRedStar;
	public static Image iconDownData,iconDownCover,iconExportHTML, iconTestExportHTML;
	public static Image preferencesMovies,preferencesProxy;
	public static Image iconDialogAddMovie,iconDialogAddDataBase;
	public static Image iconWeb;
	public static Image iconRename;
	public static Image iconPrintSelection;
	public static Image iconRenameCover;
	public static Image iconImport081;
	public static Image iconFile,iconFileDisabled;
	/**
	 * These are instance fields, unlike the images, and they are created on GUI.display while the
	 * object is built, so the display must exist first; ponGradiente reads them to paint labels.
	 */
	private Color gradientColor1=new Color(GUI.display,82,138,200);  	 //Gradient color 1
 	private Color gradientColor2=new Color(GUI.display,112,168,230); 	//Gradient color 2
 	private Color gradientColor3=new Color(GUI.display,132,188,250);	 //Gradient color 3
 	public static Image iconSeen,iconNotSeen;
 	public static Image iconBluRay;
	public static Image iconHdDvd;
	public static Image iconVhs;
	public static Image iconDivX;
	public static Image iconDVD;
	public static Image iconMpeg;
 	public static Image iconMenuFileSave;
	public static Image iconMenuExportPdf;
	public static Image iconReportZoomInDisabled;
	public static Image iconReportZoomOutDisabled;
	public static Image iconReportZoomIn;
	public static Image iconReportZoomOut;
	public static Image miniToolBarFastFilter;
	public static Image iconToolBarAddFromDir32;
	public static Image iconToolBarPrint32,iconToolBarPrint32Disabled;
	public static Image iconGenerate;
	public static Image iconTemplates;
	public static Image iconMenuDuplicated;
	public static Image iconPlay12;
	public static Image iconFileOpen12;

	/**
	 * Every static image and color stays null until this constructor has run, so it must finish
	 * before any window reads them. Building a second instance assigns new Image and Color objects
	 * to the same fields.
	 */
	public GraphicsClass(){
		
		loadFlagsIcons();
		
		loadAppIcons();
		
		loadCommonIcons();
		
		loadButtonsIcons();
		
		loadPins();
		
		loadMenuIcons();
		
		// The branch inside depends on ProgramDataClass.highResolution, so that flag must be
		// settled before this call.
		loadToolBarIcons();
		
		loadDots();
		
		loadMiniDots();
		
		loadMiniToolBar();
		
		loadPopUpIcons();
		
		// Reads system colors from GUI.display, so the resulting panel color follows the
		// platform's current color scheme at the moment of construction.
		loadColors();
		
		loadPreferencesIcons();
		
		loadChaptersManagerIcons();
		
		loadFormatIcons();
		
		loadOtherIcons();
	}

	/**
	 * The Seen and NotSeen eye icons are loaded here together with the media format icons, from
	 * the same Formats folder.
	 */
	private void loadFormatIcons() {
		iconDivX=loadImage("Images/Formats/DivX.png");
		iconDVD=loadImage("Images/Formats/Dvd.png");
		iconMpeg=loadImage("Images/Formats/Mpeg.png");
		iconBluRay=loadImage("Images/Formats/Blu-Ray.png");
		iconHdDvd=loadImage("Images/Formats/HdDvd.png");
		iconVhs=loadImage("Images/Formats/Vhs.png");
		iconSeen=loadImage("Images/Formats/eye.png");
		iconNotSeen=loadImage("Images/Formats/eyeNot.png");
	}

	private void loadOtherIcons() {
		iconDownData=loadImage("Images/downData.png");
		iconDownCover=loadImage("Images/downCover.png");
		iconExportHTML=loadImage("Images/exportHTML.png");
		iconTestExportHTML=loadImage("Images/testExportHTML.png");
		iconDialogAddMovie=loadImage("Images/iconDialogAddMovie.png");
		iconDialogAddDataBase=loadImage("Images/iconDialogAddDataBase.png");
		iconWeb=loadImage("Images/iconWeb.png");
		iconRename=loadImage("Images/iconRename.png");
		iconPrintSelection =loadImage("Images/iconPrintSelection.png");
		iconRenameCover = loadImage("Images/iconRenameCover.png");
		iconImport081=loadImage("Images/iconImport081.png");
		iconFile=loadImage("Images/iconFile.png");
		// The gray version decodes the file a second time rather than reusing iconFile, because
		// loadImageDisabled disposes the colored image it loads itself.
		iconFileDisabled=loadImageDisabled("Images/iconFile.png");
		iconFileOpen12 = loadImage("Images/iconFileOpen12.png");
		iconPlay12 = loadImage("Images/iconPlay12.png");
		iconGenerate = loadImage("Images/iconGenerate.png");
		iconTemplates = loadImage("Images/iconTemplates.png");
		iconReportZoomIn = loadImage("Images/Reports/zoomIn.png");
		iconReportZoomOut = loadImage("Images/Reports/zoomOut.png");
		// The zoom buttons get colored and gray versions from the same two files, giving four
		// separate Image objects.
		iconReportZoomInDisabled = loadImageDisabled("Images/Reports/zoomIn.png");
		iconReportZoomOutDisabled = loadImageDisabled("Images/Reports/zoomOut.png");
	}

	private void loadCommonIcons() {
		iconCommonEdit16=loadImage("Images/Common/iconEditMovieTitle16.png");
		iconCommonEdit16Disabled=loadImageDisabled("Images/Common/iconEditMovieTitle16.png");
		iconCommonAdd16=loadImage("Images/Common/iconAdd16.png");
		iconCommonAdd16Disabled=loadImageDisabled("Images/Common/iconAdd16.png");
		iconCommonDel16=loadImage("Images/Common/iconDel16.png");
		iconCommonDel16Disabled=loadImageDisabled("Images/Common/iconDel16.png");
		iconCommonCover24=loadImage("Images/Common/iconCover.png");
		iconCommonPlot24=loadImage("Images/Common/plot.png");
		iconCommonComments24=loadImage("Images/Common/comments.png");
		iconCommonPrefsMovies=loadImage("Images/Common/preferencesMovies.png");
	}

	/**
	 * The fields for the disabled state come from the same files as the enabled ones, each wrapped
	 * by loadImageDisabled.
	 */
	private void loadChaptersManagerIcons() {
		chapterManagerSeasonsGlobal=loadImage("Images/ChapterManager/chapterManagerSeasonsGlobal.png");
		chapterManagerSeasonsAdd=loadImage("Images/ChapterManager/chapterManagerSeasonAdd.png");
		chapterManagerPrintGlobal=loadImage("Images/ChapterManager/chapterManagerPrintGlobal.png");
		chapterManagerPrintGlobalDisabled=loadImageDisabled("Images/ChapterManager/chapterManagerPrintGlobal.png");
		chapterManagerSeasonsDel=loadImage("Images/ChapterManager/chapterManagerSeasonDel.png");
		chapterManagerSeasonsDelDisabled=loadImageDisabled("Images/ChapterManager/chapterManagerSeasonDel.png");
		chapterManagerChaptersGlobal=loadImage("Images/ChapterManager/chapterManagerChaptersGlobal.png");
		
		chapterManagerHideViewGlobal=loadImage("Images/ChapterManager/chapterManagerHideViewGlobal.png");
		chapterManagerHideViewGlobalDisabled=loadImageDisabled("Images/ChapterManager/chapterManagerHideViewGlobal.png");
		
		chapterManagerMarkChapterNotSeen=loadImage("Images/ChapterManager/iconMarkChapterNotSeen.png");
		chapterManagerMarkChapterNotSeenDisabled=loadImageDisabled("Images/ChapterManager/iconMarkChapterNotSeen.png");
		// Uses the same file as chapterManagerMarkChapterNotSeen, but as its own Image object, so
		// the mini toolbar and the chapter manager can each dispose theirs independently.
		miniToolBarChaptersMarkSeen=loadImage("Images/ChapterManager/iconMarkChapterNotSeen.png");
		miniToolBarChaptersMarkSeenDisabled=loadImageDisabled("Images/ChapterManager/iconMarkChapterNotSeen.png");
		
		chapterManagerSmallStar=loadImage("Images/ChapterManager/chapterManagerSmallStar.png");
		chapterManagerSmallRedStar=loadImage("Images/ChapterManager/chapterManagerSmallRedStar.png");
	}

	private void loadPreferencesIcons() {
		preferencesGeneral=loadImage("Images/preferencesGeneral.png");
		preferencesChapters=loadImage("Images/preferencesChapters.png");
		preferencesMovies=loadImage("Images/preferencesMovies.png");
		preferencesDefault=loadImage("Images/iconDefault16.png");
		preferencesStatusBar=loadImage("Images/statusBar.png");
		preferencesProxy=loadImage("Images/preferencesProxy.png");
	}
	
	/**
	 * Opens the resource relative to clazz and decodes it into a new Image on GUI.display.
	 * Decoding errors thrown by the Image constructor are not caught here and reach the caller.
	 * The IOException branch covers closing the stream; the image has already been built by then,
	 * so it is still returned.
	 */
	public static Image loadImage(String path){
		InputStream inS=null;
		Image image=null;
		try{
			// getResourceAsStream gives null rather than throwing when the path matches no
			// resource on the classpath.
			inS=clazz.getResourceAsStream(path);
			image = new Image(GUI.display, inS);
			inS.close();
		}
		catch(IOException e){
			LoaderClass.logger.logStack("No se ha encontrado el fichero:\t"+path, e);
		}finally{
			// Closes the stream when the try block stopped before its own close call, so the
			// handle is released on that path too.
			try{
				if(inS!=null)
					inS.close();
			}catch(IOException ex2){
				LoaderClass.logger.log("Error al cerrar el Stream, cargando el fichero..."+path);
			}
		}
		return image;
	}

	/**
	 * Builds a grayscale copy of the file for controls shown as disabled. SWT.IMAGE_GRAY creates a
	 * new Image with its own native resources, so the loaded original can be disposed at once and
	 * only the gray one is returned.
	 */
	public static Image loadImageDisabled(String path) {
		Image normal=loadImage(path);
		Image disabled=new Image (GUI.display, normal, SWT.IMAGE_GRAY);
		normal.dispose();
		normal=null;
		return disabled;
	}

	/**
	 * Returns the data to save in the given format. A GIF holds palette colours only, and SWT
	 * reads and draws every picture with direct colours here, so for GIF each pixel takes the
	 * nearest colour of a 6x6x6 colour cube; other data is returned as it is.
	 */
	public static ImageData forSaving(ImageData data, int type) {
		// Any format other than GIF, or data that already uses an indexed palette, is returned
		// unchanged, so callers may pass every image through this method before saving.
		if (type != SWT.IMAGE_GIF || !data.palette.isDirect) return data;
		// The cube has 6 levels per channel (0, 51, 102, 153, 204, 255), giving 6*6*6 = 216
		// entries.
		RGB[] cube = new RGB[216];
		// Index i encodes red as i/36, green as (i/6)%6 and blue as i%6. For example, i=157 gives
		// red 157/36=4, green 26%6=2 and blue 1, which becomes (204,102,51) after multiplying by
		// 51.
		for (int i = 0; i < 216; i++) cube[i] = new RGB(i / 36 * 51, i / 6 % 6 * 51, i % 6 * 51);
		// A depth of 8 bits allows 256 indices, enough for the 216 cube entries.
		ImageData gif = new ImageData(data.width, data.height, 8, new PaletteData(cube));
		for (int y = 0; y < data.height; y++)
			for (int x = 0; x < data.width; x++) {
				// With a direct palette, getRGB splits the raw pixel value into its red, green and
				// blue parts using the palette's masks.
				RGB rgb = data.palette.getRGB(data.getPixel(x, y));
				// Adding 25 before dividing by 51 rounds each channel to the nearest level. For
				// example, (200,100,30) gives 225/51=4, 125/51=2 and 55/51=1, so the index is
				// 4*36+2*6+1=157, which is (204,102,51). A channel of 255 gives 280/51=5, so the
				// largest index is 215, within the cube.
				gif.setPixel(x, y, (rgb.red + 25) / 51 * 36 + (rgb.green + 25) / 51 * 6 + (rgb.blue + 25) / 51);
			}
		return gif;
	}
	
	/**
	 * Public, unlike most loaders, so it can be called from outside as well; each call creates new
	 * Image objects and overwrites the flag fields.
	 */
	public void loadFlagsIcons(){
		iconFlagSpanish=loadImage("Images/Flags/iconFlagSpain.png");
		iconFlagEnglish=loadImage("Images/Flags/iconFlagEngland.png");
		iconFlagCatalonian=loadImage("Images/Flags/iconFlagCatalonia.png");
		iconFlagFrench=loadImage("Images/Flags/iconFlagFrance.png");
		iconFlagGalician=loadImage("Images/Flags/iconFlagGalician.png");	
		iconFlagDeutschland=loadImage("Images/Flags/iconFlagDeutschland.png");	
		iconFlagPortugal=loadImage("Images/Flags/iconFlagPortugal.png");	
	}
	
	/**
	 * The files here mix PNG, GIF and JPEG; the SWT Image constructor used by loadImage reads the
	 * format from the stream's contents.
	 */
	private void loadAppIcons(){
		iconShell16=loadImage("Images/iconShell16.png");
		iconTalnoNixDialog=loadImage("Images/iconTalnoNixDialog.gif");
		iconShellGeneric=loadImage("Images/TalnoNix.png");
		iconStarYellow24=loadImage("Images/star_yellow.png");
		iconCalendar16=loadImage("Images/date16.png");
		iconMovie16=loadImage("Images/iconMovie16.png");
		iconMovie16Disabled=loadImageDisabled("Images/iconMovie16.png");
		iconClaqueta=loadImage("Images/iconClaqueta.png");
		iconChapters=loadImage("Images/iconChapters.png");
		iconImport12=loadImage("Images/iconMenuInternetImport12.png");
		iconMail16=loadImage("Images/iconMail16.png");
		imageJoan=loadImage("Images/Joan.jpg");
		iconClaqueta16=loadImage("Images/claqueta16.png");
		iconClaqueta16Seen=loadImage("Images/claqueta16Seen.png");
		iconInvertSmall=loadImage("Images/button_invert_small.png");
		iconCast=loadImage("Images/cast.png");
		iconShowBigCover=loadImage("Images/showBigCover.png");
		iconPrint=loadImage("Images/iconPrint.png");
	}
	
	private void loadButtonsIcons(){
		iconButtonOk=loadImage("Images/Buttons/button_ok.png");
		iconButtonCancel=loadImage("Images/Buttons/button_cancel.png");
		iconButtonInvert=loadImage("Images/Buttons/button_invert.png");
	}
	
	/**
	 * The small pins and the 32-pixel pins are separate files, not one image scaled.
	 */
	private void loadPins(){
		pinRedSmall=loadImage("Images/Pins/pin_red.png");
		pinYellowSmall=loadImage("Images/Pins/pin_yellow.png");
		pinRedBig=loadImage("Images/Pins/pin_red32.png");
		pinYellowBig=loadImage("Images/Pins/pin_yellow32.png");
		pinGreenSmall=loadImage("Images/Pins/pin_green.png");
	}
	
	private void loadMenuIcons(){
		//MENU
		iconMenuNewDataBase16=loadImage("Images/Menu/iconMenuNewDataBase16.png");
		iconMenuFileOpen16=loadImage("Images/Menu/iconMenuFileOpen16.png");
		iconMenuImport16=loadImage("Images/Menu/iconMenuImport16.png");
		iconMenuExport16=loadImage("Images/Menu/iconMenuExport16.png");
		iconMenuExit16=loadImage("Images/Menu/iconMenuExit16.png");
		iconMenuFindMovie16=loadImage("Images/Menu/iconMenuFindMovie16.png");
		iconMenuMoviesRenumber16=loadImage("Images/Menu/iconMenuMoviesRenumber16.png");
		iconMenuToolsPreferences16=loadImage("Images/Menu/iconMenuToolsPreferences16.png");
		iconMenuToolsSelectLanguage16=loadImage("Images/Menu/iconMenuToolsSelectLanguage16.png");
		iconMenuToolsLoanManager16=loadImage("Images/Menu/iconMenuToolsLoanManager16.png");
		iconMenuAbout16=loadImage("Images/Menu/iconMenuAbout16.png");
		iconMenuExportTxt=loadImage("Images/Menu/iconMenuExporTxt16.png");
		iconMenuHelp16=loadImage("Images/Menu/iconMenuHelp16.png");
		iconMenuCheckNewVersion=loadImage("Images/Menu/iconMenuCheckNewVersion16.png");
		iconMenuImportAtnMovie=loadImage("Images/iconAntMovie16.png");
		iconMenuDuplicated=loadImage("Images/Menu/iconMenuDuplicated16.png");
		iconMenuExportPdf=loadImage("Images/Menu/iconMenuExportPdf.png");
		iconMenuFileSave=loadImage("Images/Menu/iconMenuSave.png");
	}
	
	/**
	 * Both branches assign the same fields, so the rest of the program uses iconToolBar...32
	 * without checking the resolution. In the low-resolution case those fields hold the 22-pixel
	 * files.
	 */
	private void loadToolBarIcons(){		

		iconToolBarSearch16=loadImage("Images/ToolBar/iconToolBarSearch16.png");
		
		// Evaluated once, when the object is built; changing the flag later does not reload these
		// images.
		if(ProgramDataClass.highResolution){			
			
			iconToolBarNewDataBase32=loadImage("Images/ToolBar/iconToolBarNewDataBase32.png");
			iconToolBarAddMassMovies32=loadImage("Images/ToolBar/iconToolBarAddMassMovies32.png");
			iconToolBarAddMassSeries32=loadImage("Images/ToolBar/iconToolBarAddMassSeries32.png");
			iconToolBarAddMassDocs32=loadImage("Images/ToolBar/iconToolBarAddMassDocs32.png");
			iconToolBarAddMovie32=loadImage("Images/ToolBar/iconToolBarAddMovie32.png");
			iconToolBarDelMovie32=loadImage("Images/ToolBar/iconToolBarDelMovie32.png");
			iconToolBarDelMovie32Disabled=loadImageDisabled("Images/ToolBar/iconToolBarDelMovie32.png");
			iconToolBarImport32=loadImage("Images/ToolBar/iconToolBarImport32.png");
			iconToolBarImport32Disabled=loadImageDisabled("Images/ToolBar/iconToolBarImport32.png");
			iconToolBarLoanManager32=loadImage("Images/ToolBar/iconToolBarLoanManager32.png");
			iconToolBarConfigInternet32=loadImage("Images/ToolBar/iconToolBarConfigInternet32.png");
			iconToolBarAdvancedSearch32=loadImage("Images/ToolBar/iconToolBarAdvancedSearch32.png");	
			iconToolBarAdvancedSearch32Disabled=loadImageDisabled("Images/ToolBar/iconToolBarAdvancedSearch32.png");
			iconToolBarStatistics32=loadImage("Images/ToolBar/iconToolBarStatistics32.png");	
			iconToolBarStatistics32Disabled=loadImageDisabled("Images/ToolBar/iconToolBarStatistics32.png");
			iconToolBarPrint32=loadImage("Images/ToolBar/iconToolBarPrinter32.png");	
			iconToolBarPrint32Disabled=loadImageDisabled("Images/ToolBar/iconToolBarPrinter32.png");
			iconToolBarAddFromDir32=loadImage("Images/ToolBar/iconToolBarAddFromDir32.png");
			
			// The toolbar banner also has a high-resolution and a low-resolution file, chosen by
			// the same flag.
			bannerToolBar=loadImage("Images/ToolBar/Banner.png");
			
		}else{
			
			iconToolBarNewDataBase32=loadImage("Images/ToolBar/iconToolBarNewDataBase22.png");
			iconToolBarAddMassMovies32=loadImage("Images/ToolBar/iconToolBarAddMassMovies22.png");
			iconToolBarAddMassSeries32=loadImage("Images/ToolBar/iconToolBarAddMassSeries22.png");
			iconToolBarAddMassDocs32=loadImage("Images/ToolBar/iconToolBarAddMassDocs22.png");
			iconToolBarAddMovie32=loadImage("Images/ToolBar/iconToolBarAddMovie22.png");
			iconToolBarDelMovie32=loadImage("Images/ToolBar/iconToolBarDelMovie22.png");
			iconToolBarDelMovie32Disabled=loadImageDisabled("Images/ToolBar/iconToolBarDelMovie22.png");
			iconToolBarImport32=loadImage("Images/ToolBar/iconToolBarImport22.png");
			iconToolBarImport32Disabled=loadImageDisabled("Images/ToolBar/iconToolBarImport22.png");
			iconToolBarLoanManager32=loadImage("Images/ToolBar/iconToolBarLoanManager22.png");
			iconToolBarConfigInternet32=loadImage("Images/ToolBar/iconToolBarConfigInternet22.png");
			iconToolBarAdvancedSearch32=loadImage("Images/ToolBar/iconToolBarAdvancedSearch22.png");	
			iconToolBarAdvancedSearch32Disabled=loadImageDisabled("Images/ToolBar/iconToolBarAdvancedSearch22.png");
			iconToolBarStatistics32=loadImage("Images/ToolBar/iconToolBarStatistics22.png");	
			iconToolBarStatistics32Disabled=loadImageDisabled("Images/ToolBar/iconToolBarStatistics22.png");
			iconToolBarPrint32=loadImage("Images/ToolBar/iconToolBarPrinter22.png");	
			iconToolBarPrint32Disabled=loadImageDisabled("Images/ToolBar/iconToolBarPrinter22.png");
			iconToolBarAddFromDir32=loadImage("Images/ToolBar/iconToolBarAddFromDir22.png");
			bannerToolBar=loadImage("Images/ToolBar/BannerLow.png");
		}
		
		// These two are loaded the same way whatever the resolution flag says.
		bannerAboutSide=loadImage("Images/aboutSideImage.jpg");
		iconLabelDataBase16=loadImage("Images/ToolBar/labelDataBase16.png");
	}
	
	/**
	 * Documentary, movie and series entries get red, yellow and green dots respectively.
	 */
	private void loadDots(){
		iconDocumentary=loadImage("Images/Dots/iconRedDot16.png");
		iconMovie=loadImage("Images/Dots/iconYellowDot16.png");
		iconSeries=loadImage("Images/Dots/iconGreenDot16.png");
	}
	
	private void loadMiniDots(){
		miniDotBlue=loadImage("Images/MiniDots/iconBlueDotMini.gif");
		miniDotRed=loadImage("Images/MiniDots/iconRedDotMini.gif");
	}
	
	/**
	 * Most files come from the MiniToolBar folder, but miniToolBarSelectField and miniToolBarSave
	 * are read from the Images root.
	 */
	private void loadMiniToolBar(){
		miniToolBarDoc=loadImage("Images/MiniToolBar/claquetaRoja.png");
		miniToolBarMovies=loadImage("Images/MiniToolBar/claquetaAmarilla.png");
		miniToolBarSeries=loadImage("Images/MiniToolBar/claquetaVerde.png");
		miniToolBarAll=loadImage("Images/MiniToolBar/miniToolBarIconAll.png");
		miniToolBarSort=loadImage("Images/MiniToolBar/miniToolBarIconSort.png");
		miniToolBarCover=loadImage("Images/MiniToolBar/miniToolBarCover.png");
		
		miniToolBarSeasonsAdd=loadImage("Images/MiniToolBar/miniToolBarSeasonsAdd.png");
		miniToolBarSeasonsAddDisabled=loadImageDisabled("Images/MiniToolBar/miniToolBarSeasonsAdd.png");
		miniToolBarSeasonsDel=loadImage("Images/MiniToolBar/miniToolBarSeasonsDel.png");
		miniToolBarSeasonsDelDisabled=loadImageDisabled("Images/MiniToolBar/miniToolBarSeasonsDel.png");
		
		miniToolBarAddCoverFromInternet=loadImage("Images/MiniToolBar/miniToolBarAddImageFromInternet.png");
		miniToolBarCoverSet=loadImage("Images/MiniToolBar/miniToolBarCoverSet.png");
		
		miniToolBarSelectField=loadImage("Images/iconSelectField16.png");
		
		miniToolBarCoverUnload=loadImage("Images/MiniToolBar/miniToolBarCoverUnload.png");
		miniToolBarSelectionSmall=loadImage("Images/MiniToolBar/miniToolBarSelectionSmall.png");
		miniToolBarSortDesc=loadImage("Images/MiniToolBar/miniToolBarIconSortDesc.png");
		
		miniToolBarSave=loadImage("Images/save.png");
		
		miniToolBarFastFilter=loadImage("Images/MiniToolBar/miniToolBarFastFilter.png");
	}

	/**
	 * The import icon here is the 16-pixel file; iconImport12 in loadAppIcons is a separate
	 * 12-pixel file.
	 */
	private void loadPopUpIcons(){
		iconPopupMenuAddMass=loadImage("Images/iconPopUpMenuAddMass16.png");
		iconPopupMenuImport=loadImage("Images/iconMenuInternetImport16.png");
		
		iconPopupMenuCreatePortable=loadImage("Images/Menu/iconPopUpMenuCreatePortable.png");
		iconPopupMenuImportPortable=loadImage("Images/Menu/iconPopUpMenuImportPortable.png");
		iconPopupMenuExportPortable=loadImage("Images/Menu/iconPopUpMenuExportPortable.png");
		
	}
	
	/**
	 * Picks the panel background from the system's widget background and list selection colors.
	 * When the pair equals one of the five listed combinations, a fixed color is used; otherwise
	 * the widget background is used unchanged.
	 */
	public void loadColors(){

		// Only the RGB values are copied from the system colors, which belong to the display and
		// are not disposed here.
		RGB widgetBackground=GUI.display.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND).getRGB();
		RGB listSelection=GUI.display.getSystemColor(SWT.COLOR_LIST_SELECTION).getRGB();
		
		RGB viewFormColor = null;
		RGB toolBarColor = null;
		
		// RGB.equals compares all three channels, and both colors of a pair must match for a
		// branch to be taken.
		if (widgetBackground.equals(new RGB(236,233,216))&&listSelection.equals(new RGB(49,106,197))){ //XP CLASIC
				viewFormColor=new RGB(241,240,234);
				toolBarColor = new RGB(236,231,220);
		}else if (widgetBackground.equals(new RGB(212,208,200))&&listSelection.equals(new RGB(10,36,106))){ //XP VIEJO
				viewFormColor=new RGB(227,223,215);
				toolBarColor = new RGB(237,233,225);
		} else if (widgetBackground.equals(new RGB(224,223,227))&&listSelection.equals(new RGB(178,180,191))){ //XP PLATA
			viewFormColor=new RGB(239,238,242);
			toolBarColor = new RGB(234,233,237);
		}else if (widgetBackground.equals(new RGB(236,233,216))&&listSelection.equals(new RGB(147,160,112))){ //XP VERDE OLIVA
			viewFormColor=new RGB(244,243,226);
			toolBarColor = new RGB(239,238,221);
		}else if (widgetBackground.equals(new RGB(235,233,237))&&listSelection.equals(new RGB(51,94,168))){ //XP PLATA AZUL
			viewFormColor=new RGB(245,243,247);
			toolBarColor = new RGB(240,238,242);
		} else{
			viewFormColor = widgetBackground;
			toolBarColor = widgetBackground;
		}
		
		// This is the only Color object created in this method. grayToolBarColor refers to the
		// same object, so disposing either field disposes both.
		grayViewFormColor=new Color(GUI.display,viewFormColor);		
		grayToolBarColor=grayViewFormColor;
	}
	 
	/**
	 * Both fields stay null until loadColors runs from the constructor.
	 */
	public static Color grayViewFormColor;
	public static Color grayToolBarColor;
	
	/**
	 * Paints a horizontal gradient on the label. The percentages mark where each color stop ends:
	 * gradientColor1 is solid from 0 to 25%, fades from gradientColor1 to gradientColor2 between 25%
	 * and 50%, and from gradientColor2 to gradientColor3 between 50% and 100%. CLabel needs exactly
	 * one fewer percentage than colors, in increasing order.
	 */
	public void ponGradiente(CLabel clabel){
		// Four colors take three percentages. The first color is repeated so that it stays solid
		// up to the 25% mark before the first fade begins.
		clabel.setBackground(new Color[]{gradientColor1,gradientColor1,gradientColor2,gradientColor3},new int[]{25,50,100},false);
		// The text color comes from ProgramDataClass.tableBackground1, so it has to be set before
		// this is called.
		clabel.setForeground(ProgramDataClass.tableBackground1);
	}

}
