/*
 * Runs a small script of text orders over a downloaded HTML page to pull out movie search results.
 * execute takes each order string, splits it into an instruction name and its quoted parameter
 * text, and applies it to the working page held in pagina, so each order sees the output of the
 * one before. BUSCAREGEXP cuts the page into per-movie segments in pelis; MOVIEURL, MOVIENAME and
 * MOVIEYEAR fill parallel vectors from those segments, and PROCESS joins them into PartialMovies
 * read through getBusquedaFinal. If buscaentre cannot find its start marker, campoNulo makes the
 * next order end the run with an empty result.
 */
package org.TalnoNix;

import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.TalnoNix.Dialogs.DialogImportingInfo;
import org.TalnoNix.Models.PartialMovies;
import org.h2.util.StringUtils;

public class ParserClass 
{
	/**
	 * Working text that every order reads and most orders replace; getRemoveAllExceptBetween also
	 * reads this field directly rather than taking it as a parameter.
	 */
	private String pagina;	
	private Vector orders;
	/**
	 * Per-movie segments found by BUSCAREGEXP; pelisURL, pelisName and pelisYear hold one entry
	 * for each of these, matched by index.
	 */
	private Vector<String> pelis;
	private Vector<String> pelisURL;
	private Vector<String> pelisName;
	private Vector<String> pelisYear;
	private Vector<PartialMovies> vectorResultadoFinal;
    /**
     * Set by buscaentre when its start marker is absent, and checked at the top of each loop pass
     * in execute, so the order after a failed search returns "".
     */
    private boolean campoNulo = false;
    private Vector<String> busquedaHyperLinks;
    private boolean flagGetPageActivated = false;
    /**
     * Text of the page as it was just before the last GETPAGE, restored into pagina once execute
     * finishes.
     */
    private String saveOldPage = "";

    /**
     * Each element of orders is cast to String in execute, so the vector must hold only Strings.
     */
    public ParserClass(StringBuffer pagina, Vector orders)
	{
		this.pagina = pagina.toString();
		this.orders = orders;
	}
	
	public String execute()
	{
		String orden;
		String instruccion;
        String parametros;
    
		for(int i = 0; i < orders.size(); i++)
		{
			//Si algún campo anterior dio nulo, paramos.
			if ( campoNulo )
			{	
				return "";
			}	
				
			orden = (String) orders.get(i);
			
			// For an order such as BUSCAENTRE("a\tb") this gives "BUSCAENTRE"; an order with no
			// "(" gives "" and matches no instruction.
			instruccion = getOrdenSinParametros(orden);
			parametros = getParametros(orden);
				
			if ( instruccion.equals("NULL") ) //Borra la página /Para indicar que el dato de la peli es nulo, asi buscaEntre no busca nada.
				pagina = "";
				
			if ( instruccion.equals("URLDECODE") ) //Dar el resultado en texto plano.
				pagina = convertHtml2Text(pagina);
		
			if( instruccion.equals("BUSCAENTRE") )
				pagina = buscaentre(parametros, pagina);
				
			if ( instruccion.equals("BUSCAREGEXP") )
				buscaRegExp(parametros, pagina);
					
			if ( instruccion.equals("MOVIEURL") )
			{
				String buscada, resultado;
				pelisURL = new Vector<String>();
				// Needs BUSCAREGEXP to have run first, since pelis is only filled there.
				for(int pelisIdx = 0; pelisIdx < pelis.size(); pelisIdx++)
				{
					buscada = pelis.get(pelisIdx);
					resultado = buscaentre(parametros, buscada);
					pelisURL.add(resultado);
				}
			}
			
			if ( instruccion.equals("MOVIENAME") )
			{
				String buscada, resultado;
				pelisName = new Vector<String>();
				for(int pelisIdx = 0; pelisIdx < pelis.size(); pelisIdx++)
				{
					buscada = pelis.get(pelisIdx);
					resultado = buscaentre(parametros, buscada);
					resultado = convertHtml2Text(resultado);
					pelisName.add(resultado);
				}
			}
			
			if ( instruccion.equals("MOVIEYEAR") )
			{
				//Le añadimos a parámetros para que admita también años con paréntesis: el texto
				//del parámetro se busca tal cual y el año entre paréntesis ocupa el sitio del patrón.
				Matcher yearMatcher = null;
				// Pattern.quote wraps the text in \Q...\E, and the placeholder is replaced by
				// \E(\(\d{0,4}\))\Q, so the text around it must appear literally while group 1
				// captures the parenthesised year; for "<b>(SCRIPT_YEAR_PARENTHESIS)</b>" against
				// "<b>(1999)</b>", group 1 is "(1999)", which the replaces below turn into "1999".
				if ( parametros.contains("(SCRIPT_YEAR_PARENTHESIS)") )
					yearMatcher = Pattern.compile(Pattern.quote(parametros).replace("(SCRIPT_YEAR_PARENTHESIS)", "\\E(\\(\\d{0,4}\\))\\Q")).matcher("");
				//Al rellenar la búsqueda automática, si tenía dicho patrón, le quitamos los paréntesis.
				
				String buscada, resultado;
				pelisYear = new Vector<String>();
				for(int pelisIdx = 0; pelisIdx < pelis.size(); pelisIdx++)
				{
					buscada = pelis.get(pelisIdx);
					if ( yearMatcher == null )
						resultado = buscaentre(parametros, buscada);
					else
						resultado = yearMatcher.reset(buscada).find() ? yearMatcher.group(1) : "";
					
					if ( resultado.equalsIgnoreCase("") )
						resultado = "";
					
					resultado = resultado.replace("(", "");
					resultado = resultado.replace(")", "");
					
					pelisYear.add(resultado);
				}
			}
			
			if ( instruccion.equals("PROCESS") )
			{
				PartialMovies partialMovies;
				String year;	
				
				// PROCESS reads pelisURL and pelisName at every index of pelis, so MOVIEURL and
				// MOVIENAME must run before it; if MOVIEYEAR never ran, pelisYear is null and each
				// year is null.
				vectorResultadoFinal = new Vector<PartialMovies>();

				for ( int ff = 0; ff < pelis.size(); ff++ )
				{
					if ( pelisYear == null )
						year = null;
					else
						year = pelisYear.get(ff);
					
					partialMovies= new PartialMovies(pelisURL.get(ff), pelisName.get(ff), year);
					
					vectorResultadoFinal.add(partialMovies);
				}
			}		
				
			if ( instruccion.equals("BUSCAHYPERLINKS") )
			{
				Vector datos = buscaHyperLinks(pagina, parametros);
				pagina = convierte(datos);
			}
			
			if ( instruccion.equals("BUSCAHYPERLINKSANDNORMAL") ) //Hay en el mismo casillero links y no links.
			{
				Vector datos = buscaHyperLinksAndNormal(pagina, parametros);
				pagina = converVectortoString(datos);
			}
			
			if ( instruccion.equals("REPLACE") )
			{
				pagina = replaceBy(parametros, pagina);
			}
			
			if ( instruccion.equals("BUSCATODOSLOSHYPERLINKSENTRE") )
			{
				// The page is first narrowed to the text between the two markers, and only links
				// inside that text are gathered.
				pagina = buscaentre(parametros, pagina);
				busquedaHyperLinks = new Vector<String>();
				pruebaLinks(pagina, 0);
				pagina = convierte(busquedaHyperLinks);
			}
			
			if ( instruccion.equals("REMOVETAG") ) //Quita un tag.
			{
				pagina = removeTag(parametros, pagina);
			}
			
			if ( instruccion.equals("BORRATODOEXCEPTOENTRE") )
			{
				String inicio = null;
				String termino = null;
				
				// StringTokenizer treats "\t\t\t" as a set of delimiter characters, so start and
				// end markers are separated by one or more tabs; fewer than two tokens makes
				// nextToken throw NoSuchElementException.
				StringTokenizer token = new StringTokenizer(parametros, "\t\t\t");
				inicio = token.nextToken();
				termino = token.nextToken();
				
				Vector vec = new Vector();
				Vector finalVector = new Vector();
				// For a page "x[a]y[b]z" with markers "[" and "]" the blocks are "[a]" and "[b]",
				// and the page becomes "[a][b]ENDOFBUSQUEDA".
				finalVector = getRemoveAllExceptBetween(vec, inicio, termino, 0);
				
				pagina = "";
				for(int idx = 0; idx < finalVector.size(); idx++)
					pagina += finalVector.get(idx);
				
				pagina += "ENDOFBUSQUEDA";
			}
			
			if ( instruccion.equals("BORRATODOENTRE") )
			{
				int inicioIdx, terminoIdx;
				String inicio = null;
				String termino = null;
				boolean ret = true;
				
				StringTokenizer token = new StringTokenizer(parametros, "\t\t\t");
				inicio = token.nextToken();
				termino = token.nextToken();
				
				StringBuffer sb = new StringBuffer(pagina);
			
				// Each pass deletes the first block from start marker through end marker and
				// searches again from 0, so "x[a]y[b]z" with "[" and "]" becomes "xyz"; the loop
				// stops once either marker is no longer found.
				while (ret)
				{
					inicioIdx = sb.indexOf(inicio, 0);
					terminoIdx = sb.indexOf(termino,inicioIdx);
					if(inicioIdx != -1 && terminoIdx != -1)
					{
						sb.delete(inicioIdx,terminoIdx + termino.length());
						ret = true;
					}
					else
						ret = false;
				}
				pagina = sb.toString();
				pagina += "ENDOFBUSQUEDA";
			}

			if ( instruccion.equals("GETPAGE") )
			{
				String address;
				// An empty parameter means the current page text, typically a path found by
				// earlier orders, is appended to the connection address; otherwise the parameter
				// is appended to the main page address.
				if(parametros.equalsIgnoreCase("")) // "{GETPAGE("")}"
					address = ImportInfoClass.getDireccionConexion() + pagina;
				else
					address = ImportInfoClass.getDireccionPaginaPrincipal() + parametros;

                ResourceBundle messages = LanguageClass.messages;
                saveOldPage = pagina;
                flagGetPageActivated = true;

                String cadenaprincipio = messages.getString("Dialogs.ImportInfo.DownloadingTitle");
                String cadenafinal = messages.getString("Dialogs.ImportInfo.DownloadingTitleMsg");
                DialogImportingInfo dialog = new DialogImportingInfo(GUI.display.getActiveShell(), cadenaprincipio, cadenafinal);
                dialog.open(address);
                // A cancelled or failed download has no page, so the orders after it find nothing.
                pagina = dialog.getPage() == null ? "" : dialog.getPage().toString();
			}

		}

		// The downloaded and processed text is returned while pagina goes back to its pre-download
		// content and the flag is cleared.
		if ( flagGetPageActivated )
		{
			String resultado = pagina;
			pagina = saveOldPage;
			flagGetPageActivated = false;
			return StringNCRDecoder.decode(resultado);
		}

		return StringNCRDecoder.decode(pagina);  //Decodificación de escapados no estandar
		
	}


	/**
	 * The indexOf check looks for the literal text, but replaceAll treats the same text as a
	 * regular expression.
	 */
	private String removeTag(String parametros, String texto)
	{
		int index = texto.indexOf(parametros);
		if ( index == -1 )
			return texto;
		else
			return texto.replaceAll(parametros, ""); //Remove
	}


	/**
	 * Collects every block from the start marker through the end marker, inclusive, and recurses
	 * from the end of each block until either marker is missing; vec is filled in place and
	 * returned.
	 */
	private Vector<String> getRemoveAllExceptBetween(Vector<String> vec, String inicio, String termino, int from)
	{
		int inicioIdx = pagina.indexOf(inicio, from);
		int terminoIdx = pagina.indexOf(termino, inicioIdx);
		
		if ( inicioIdx == -1 || terminoIdx == -1 )
			return vec;
		
		vec.add(pagina.substring(inicioIdx, terminoIdx + termino.length()));
		from = terminoIdx + termino.length();
		
		getRemoveAllExceptBetween(vec, inicio, termino, from);
		
		return vec;
	}


	/**
	 * Joins the items with newlines and drops the last one; an empty vector leaves joined empty,
	 * so substring throws, and the catch logs the selected script and returns "".
	 */
	private String converVectortoString(Vector datos)
	{
		String dato, resultado;
		String joined = "";
		
		for(int i = 0; i < datos.size(); i++)
		{
			dato = (String) datos.get(i);
			joined += dato + "\n"; //Se separa por saltos de línea.
		}

		try //Quitamos el último salto de línea.
		{
			resultado = joined.substring(0,joined.length()-1);
		}
		catch(StringIndexOutOfBoundsException e)
		{
			resultado = "";
			LoaderClass.logger.logStack("Parseado erroneo importando protagonistas con script:" + ProgramDataClass.selectedScript , e);
		}
		
		
		return resultado;
	}
	
	
	/**
	 * The separator is a regular expression turned into newlines, and each resulting line adds
	 * either the trimmed link text, when it holds an <a href=...>...</a>, or the whole line; empty
	 * lines are skipped by the tokenizer.
	 */
	private Vector buscaHyperLinksAndNormal(String resultado, String cadenapartidora)
	{
		
		String referencia = "<a href=.*>(.*)</a>";
		
		resultado = resultado.replaceAll(cadenapartidora, "\n");
		
		String palabra;
		Vector<String> results = new Vector<String>();
		Pattern pattern = Pattern.compile(referencia);
		
		StringTokenizer token = new StringTokenizer(resultado, "\n");
		
		while (token.hasMoreTokens())
		{
			palabra = token.nextToken();
			
			Matcher matcher = pattern.matcher(palabra);

			if(matcher.find())
			{
				results.add(matcher.group(1).trim());
				continue;
			}
			
			results.add(palabra);
		}

		return results;
	}
	
	/**
	 * Trims each item and joins them with commas, so [" Ana ", "Bo"] becomes "Ana,Bo"; the early
	 * return keeps an empty vector from reaching the substring.
	 */
	private String convierte(Vector datos)
	{
		String dato, resultado;
		String joined = "";
		
		if ( datos.size() == 0 )
			return "";
		
		for(int i = 0; i < datos.size(); i++)
		{
			dato = (String) datos.get(i);
			joined += dato.trim() + ",";
		}

		try //Quitamos la última coma.
		{
			resultado = joined.substring(0,joined.length()-1);
		}
		catch(StringIndexOutOfBoundsException e)
		{
			resultado = "";
			LoaderClass.logger.logStack("Error en subrutina ParserClass/convierte", e);
			e.printStackTrace();
		}
		
		
		return resultado;
	}


	/**
	 * Turning each separator into a newline keeps the pattern's ".*" parts inside one piece,
	 * because "." does not match a line break; for "<a href=x>Ana</a>, <a href=y>Bo</a>" split on
	 * ", " the result is ["Ana", "Bo"].
	 */
	private Vector buscaHyperLinks(String resultado, String cadenapartidora)
	{
		String referencia = "<a href=.*>(.*)</a>";
		
		resultado = resultado.replaceAll(cadenapartidora, "\n");
		
		Vector<String> results = new Vector<String>();
		Pattern pattern = Pattern.compile(referencia);
		Matcher matcher = pattern.matcher(resultado);
		
		while(matcher.find())
		{
			results.add(matcher.group(1));
		}
		
		return results;
	}
	
	//Tras añadir lo encontrado, se sigue buscando en el resto de la cadena desde 0.
	private void pruebaLinks(String cadena, int inicio)
	{
		// Takes the text after each <a href=" up to the next "/a", such as x">Ana<, and addResult
		// reduces it to the part between its first ">" and the next "<", here "Ana".
		String cadenaInicio = "<a href=\"";
		int inicioIdx;
		String cadenaFinal = "/a";
		int finIdx;
		
		inicioIdx = cadena.indexOf(cadenaInicio, inicio);
		
		if ( inicioIdx != -1 )
		{
			finIdx = cadena.indexOf(cadenaFinal, inicioIdx + cadenaInicio.length());
			String resultado = cadena.substring(inicioIdx + cadenaInicio.length(), finIdx);

			String buena = addResult(resultado);
			
			if ( !buena.equalsIgnoreCase("") )
				busquedaHyperLinks.add(buena);
			
			pruebaLinks(cadena.substring(finIdx), 0);
		}
	}
	
	/**
	 * Returns "" when the piece has no ">" or no "<" after it, and pruebaLinks drops empty
	 * results.
	 */
	private String addResult(String resultado)
	{
		String cadenaInicio = ">";
		int inicioIdx;
		String cadenaFinal = "<";
		int finIdx;

		inicioIdx = resultado.indexOf(cadenaInicio);
		finIdx = resultado.indexOf(cadenaFinal, inicioIdx + cadenaInicio.length());
		
		if ( inicioIdx != -1 && finIdx != -1 )
		{
			String result;
			try
			{
				result = resultado.substring(inicioIdx + cadenaInicio.length(), finIdx);
			}
			catch(StringIndexOutOfBoundsException e)
			{
				result = "";
				LoaderClass.logger.logStack("Error en ParserClass/addResult", e);
				e.printStackTrace();
			}
			return result;
		}
		else
			return "";
	}
	
	/**
	 * For "Año: 1999 <" with parameters "Año:\t<" this returns "1999". A missing start marker sets
	 * campoNulo, while a missing end marker makes substring throw and returns "" without setting
	 * it.
	 */
	private String buscaentre(String parametros, String texto)
	{
		int inicioIdx, terminoIdx;
		String inicio = null;
		String termino = null;
		
		StringTokenizer token = new StringTokenizer(parametros, "\t\t\t");
		inicio = token.nextToken();
		termino = token.nextToken();

		inicioIdx = texto.indexOf(inicio); //Encuentra la cadena
		int inicioEnd = inicioIdx + inicio.length();
		
		terminoIdx = texto.indexOf(termino, inicioEnd);
		
		if ( inicioIdx == -1 ) //No encuentra la cadena
		{
			//Se marca que hubo un problema, de tal forma que la siguiente orden
			//hace que la ejecución devuelva inmediatamente "".
			campoNulo = true;
			return "";
		}
		else
		{
			try
			{
				return texto.substring(inicioIdx + inicio.length(), terminoIdx).trim();
			}
			catch(StringIndexOutOfBoundsException e)
			{
				return "";
			}
		}
	}	

	/**
	 * Each pass takes the text between the first start marker and the next end marker, then cuts
	 * the page at that end marker and searches again; "<li>A</li><li>B</li>" with "<li>" and
	 * "</li>" gives ["A", "B"].
	 */
	private void buscaRegExp(String parametros, String paginaResultado)
	{
		boolean breakFlag = false;
		
		int inicioIdx = 1;
		int terminoIdx = 1;
		
		pelis = new Vector<String>();

		StringTokenizer token = new StringTokenizer(parametros, "\t\t\t");
		String inicio = token.nextToken();
		String termino = token.nextToken();
	
		while(!breakFlag)
		{
			inicioIdx = paginaResultado.indexOf(inicio);
			int inicioEnd = inicioIdx + inicio.length();
			terminoIdx = paginaResultado.indexOf(termino, inicioEnd);
			
			if ( inicioIdx == -1 || terminoIdx == -1)
				return;
			
			pelis.add(paginaResultado.substring(inicioIdx + inicio.length(),terminoIdx));
			paginaResultado = paginaResultado.substring(terminoIdx);
		}
	}
	
	/**
	 * Takes everything between the first ( and quote and the last quote and ), so quotes inside
	 * the parameter text survive; an order without both returns "".
	 */
	private String getParametros(String orden)
	{
		int inicioIdx, terminoIdx;
		inicioIdx = orden.indexOf("(\"");
		terminoIdx = orden.lastIndexOf("\")");
		
		if ( inicioIdx == -1 || terminoIdx == -1 )
			return "";
		else
			return orden.substring(inicioIdx + 2, terminoIdx);
	}
	
	private String getOrdenSinParametros(String orden)
	{
		int index = orden.indexOf("(");
		if (index == -1 )
			return "";
	
		return orden.substring(0,index);
	}
	
	private String replaceBy(String parametros, String paginaResultado)
	{
		String inicio = null;
		String termino = null;
		
		// Only the last pair of tokens is applied, and the first of the pair is used as a regular
		// expression.
		StringTokenizer token = new StringTokenizer(parametros, "\t\t\t");
		while (token.hasMoreTokens())
		{
			inicio = token.nextToken();
			termino = token.nextToken();
		}
		return paginaResultado.replaceAll(inicio,termino);
	}
	
	
	public Vector getPelis() 
	{
		return pelis;
	}
	
	public Vector getBusquedaFinal()
	{
		return vectorResultadoFinal;
	}
	
	/**
	 * Convierte de HTML a texto.
	 * @param html HTML para pasar a texto
	 * @return Texto con las entidades HTML sustituidas
	 */
	private String convertHtml2Text(String html)
	{
		String s = html;
		s = StringUtils.replaceAll(s, "&quot;", "\"");
		s = StringUtils.replaceAll(s, "&aacute;", "á");
		s = StringUtils.replaceAll(s, "&eacute;", "é");
		s = StringUtils.replaceAll(s, "&iacute;", "í");
		s = StringUtils.replaceAll(s, "&oacute;", "ó");
		s = StringUtils.replaceAll(s, "&uacute;", "ú");
		s = StringUtils.replaceAll(s, "&ntilde;", "ñ");
		s = StringUtils.replaceAll(s, "&ntilde;", "ñ");
		// &amp; is replaced after the named entities, so "&amp;quot;" becomes "&quot;" and is not
		// decoded again.
		s = StringUtils.replaceAll(s, "&amp;", "&");
		s = StringUtils.replaceAll(s, "&#38;", "&");
		s = StringUtils.replaceAll(s, "&#34;", "\"");
		// Line breaks are turned into newlines before the final trim, so a trailing break is
		// dropped too.
		s = StringUtils.replaceAll(s, "<br />", "\n");
		return s.trim();
	}
}
