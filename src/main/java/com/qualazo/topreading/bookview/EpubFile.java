/*
 * Parses an EPUB that is already unpacked into a directory. It keeps the OPF location and folder,
 * title, identifier, creator, manifest, XHTML items, spine order, guide titles, cover path, and
 * the NCX title, author and nav points. The constructor runs three pull-parser passes in a fixed
 * order, because each pass reads paths found by the one before. The passes share the section flags
 * and path fields of the object, and XML and I/O errors are caught and printed, so the fields
 * found so far are kept. It is Serializable, and ChapterNavigator reads it back from intent
 * extras.
 */
package com.qualazo.topreading.bookview;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class EpubFile implements Serializable {
	
	private static final String TAG = EpubFile.class.getName();
	
	/**
	 * Element names are compared with equalsIgnoreCase against XmlPullParser.getName(). The
	 * factories here turn on no namespace feature, so prefixed names such as dc:title are matched
	 * with their prefix as written.
	 */
	private String  rootfilesTag = "rootfiles";
	private String  rootfileTag = "rootfile";
	private String  metadataTag = "metadata";
	private String  titleTag = "dc:title";
	private String  identifierTag = "dc:identifier";
	private String  creatorTag = "dc:creator";
	private String  manifestTag = "manifest";
	private String  itemTag = "item";
	private String  spineTag = "spine";
	private String  itemrefTag = "itemref";
	private String  guideTag = "guide";
	private String  referenceTag = "reference";
	private String  docTitleTag =  "docTitle";
	private String  docAuthorTag =  "docAuthor";
	private String  navMapTag =   "navMap";
	private String  navPointTag =  "navPoint";
	private Boolean startedFlag =  false;
	/**
	 * Section flags for parseNcx, each set when its opening element is seen. inDocTitle and
	 * inDocAuthor are cleared after the next start tag, while inNavPoint and inNavLabel stay set
	 * for the rest of the file.
	 */
	private Boolean inNavPoint =  false;
	private Boolean inDocTitle = false;
	private Boolean inDocAuthor = false;
	private Boolean inNavLabel = false;
	
	
	/**
	 * Text of the NCX docTitle and docAuthor. getAuthor falls back to ncxAuthor when the OPF gives
	 * no creator.
	 */
	private String  ncxTitle =  "";
	private String  ncxAuthor =  "";
	
	
	/**
	 * Section flags for the OPF pass. They are only ever set, never cleared, so once a section
	 * starts its child checks run on every later start tag. parseContainer also sets inMetadata on
	 * rootfiles, so parseOpf begins with it already set.
	 */
	private Boolean inMetadata = false;
	private Boolean inManifest = false;
	private Boolean inSpine = false;
	private Boolean inGuide = false;
    //temp directory where epub file stored
    private String extractedDir = "";
    // container file path is always at hard path
    private String containerPath = "META-INF/container.xml";
    private String defaultCoverPath = "OPS/images/cover.jpg";
    
    // Now, let's parse container.xml to get its opf file path
    // (we often call it content.opf)
    private String opfPath = "";
    
    // ncx file path, relative to {extractedDir}
    private String ncxPath = "";
    
    // Finally we will get the cover image path
    private String coverPath = "";
    
    // When we read opf file, we get the {opfDir} to help find file. Just be sure the
    // path all file at opf is relative {opfDir}
    private String opfDir = "";

    // meta-data
    private String title = "";
    private String identifier = "";
    private String creator = "";
    
    
    // manifest: item id -> href
    private HashMap manifest = new HashMap();
    
    /**
     * ManifestItem objects for manifest entries whose media-type is application/xhtml+xml, in
     * document order.
     */
    private ArrayList xhtmlItems = new ArrayList();

    private ArrayList spineIds = new ArrayList();// idrefs of the spine in reading order
    
    /**
     * title attributes of guide reference elements, in document order; a reference without one
     * adds null.
     */
    private ArrayList guideTitles = new ArrayList();
    
    /**
     * NavPoint objects built by parseNcx in NCX order, minus the first one, which parseNcx removes
     * at its end. ChapterNavigator indexes chapters into this list.
     */
    private ArrayList navPoints = new ArrayList();
    
    public EpubFile(String extractedDir){
    	/*
    	 * Extracted files have been at {extractedDir}
    	 * we first should open container.xml file, in which, we can get
    	 * the {opfPath}(content.opf) file path
    	 */
    	Log.i("EpubFile====","parseContainer 0000"+extractedDir);
    	// Adds a trailing slash so relative paths can be appended directly: /tmp/book and
    	// /tmp/book/ both become /tmp/book/.
    	if(extractedDir.endsWith("/")){
    		this.extractedDir = extractedDir;
    	}else{
    		this.extractedDir = extractedDir+"/";
    	}
                
      //read container.xml file
    	 Log.i("EpubFile====","parseContainer begin");
    	 // Order matters. parseOpf opens the opfPath set here, and parseNcx opens ncxPath and
    	 // checks nav sources against opfDir, both of which parseOpf sets.
    	 parseContainer();
    	 Log.i("EpubFile====","parseContainer end");
    	//parse the opf file
         parseOpf();
         
        //parse the ncx file
         parseNcx();
    }
    /**
     * Reads META-INF/container.xml under extractedDir and stores the full-path attribute of
     * rootfile elements in opfPath. With several rootfile elements the last one wins. Unlike the
     * later passes, it opens the file directly rather than through openBookFile.
     */
    private void parseContainer(){
    	Log.i(TAG+"extractedEpubDir + containerFilePath is",extractedDir+containerPath);
        try {
                 XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                 
                 BufferedInputStream inStream = null;
                 try {
                         inStream = new BufferedInputStream(new FileInputStream(extractedDir+containerPath));
                 } catch (FileNotFoundException e) {
                         e.printStackTrace();
                 }
        		Log.i(TAG,"extractedEpubDir + containerFilePath is "+extractedDir+containerPath);
        		Log.i(TAG,"parseContainer XmlPullParser 000 ");
        		if(inStream == null)
        		{
        			Log.i(TAG,	"inStream==null");
        		}
                 XmlPullParser xmlPullParser = factory.newPullParser();
                 xmlPullParser.setInput(inStream, "UTF-8");
                 int eventType = xmlPullParser.getEventType();
                 while (eventType != XmlPullParser.END_DOCUMENT) {
                         switch (eventType) {
                         case XmlPullParser.START_DOCUMENT:
                                 Log.i(TAG,"parseContainer XmlPullParser START_DOCUMENT ");
                                 break;
                         case XmlPullParser.START_TAG:
                        	 	Log.i(TAG,"parseContainer XmlPullParser START_TAG ");
                         		// Tags before the rootfiles start tag are ignored; only tags after
                         		// it are checked for rootfile.
                         		if(xmlPullParser.getName().equalsIgnoreCase(rootfilesTag)){
                                     Log.i(TAG,"parseContainer XmlPullParser startEntryElementFlag=true ");
                                     inMetadata = true;
                                     break;
                         		}else if(inMetadata){
                         			String localName = xmlPullParser.getName().trim();
                         			 Log.i(TAG,"parseContainer XmlPullParser localName= "+localName);
                        		 //get the opf path
                                if (localName.equalsIgnoreCase(rootfileTag))
                                {
                                        Log.i("Pull localName====",localName);
                                        // full-path is relative to the unpacked root, e.g.
                                        // OEBPS/content.opf. It drives both the OPF open and the
                                        // later opfDir split.
                                        opfPath = xmlPullParser.getAttributeValue("", "full-path");
                                        Log.i("webLink===",opfPath);
                                        String currentData = null;
                                        try {
                                       	    Log.i("Pull localName====000",localName);
                                            // nextText consumes the element's text and leaves the
                                            // parser on its end tag. A rootfile with child
                                            // elements makes it throw XmlPullParserException,
                                            // which ends the whole pass through the outer catch.
                                            currentData = xmlPullParser.nextText();
                                            Log.i("Pull localName====currentData==",currentData);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        Log.i("Pull kRootfileElementName xxxxx", currentData);
                                    }
                             }
                                break;
                         case XmlPullParser.END_TAG:
                        	 xmlPullParser.getName();
                                 break;
                         }
                         
                         try {
                                 eventType = xmlPullParser.next();
                         } catch (IOException e) {
                                 e.printStackTrace();
                         }
                 }
                 try {
                         inStream.close();
                 } catch (IOException e) {
                         e.printStackTrace();
                 }
         } catch (XmlPullParserException e) {
                 e.printStackTrace();
         }
        System.out.println("OPF file is at: "+opfPath);
    }
    
    /**
     * Opens the OPF through openBookFile and returns early if the file is missing or resolves
     * outside extractedDir. One start tag can pass through the metadata, manifest, spine and guide
     * checks in turn, because these are separate if statements. Only a guide start tag breaks out
     * before the guide child check.
     */
    private void parseOpf(){
    	/*
    	 * The OPF file include 3 parts: metadata, manifest and spine
    	 * at the meta data part, we can get meta-date such as title, identifier, creator and so on
    	 * At the manifest part, we can get only html(xhtml) files from here
    	 * At the spine part, we can get content read order, the ids can be used to find file from manifest file 
    	 */
              try {
                     XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                     
                     BufferedInputStream inStream = null;
                     try {
                             inStream = new BufferedInputStream(openBookFile(opfPath));
                     } catch (FileNotFoundException e) {
                             e.printStackTrace();
                             return;
                     }
           		Log.i(TAG," parseOpf 000 ");
           
                     
                     XmlPullParser xmlPullParser = factory.newPullParser();
                     xmlPullParser.setInput(inStream, "UTF-8");
                     Log.i(TAG," parseOpf 111 ");
                     int eventType = xmlPullParser.getEventType();
                     while (eventType != XmlPullParser.END_DOCUMENT)
                     {
                     switch (eventType) 
                     {
                         case XmlPullParser.START_DOCUMENT:
                                 Log.i(TAG,"parseOpf XmlPullParser START_DOCUMENT ");
                                 break;
                         case XmlPullParser.START_TAG:
                        	 	Log.i(TAG,"parseOpf XmlPullParser START_TAG ");
                        	 	String localName = xmlPullParser.getName();
                         		if(localName.equalsIgnoreCase(metadataTag)){
                                     Log.i(TAG,"parseOpf XmlPullParser kRootMetadataName=true ");
                                     inMetadata = true;
                         		}else if(inMetadata){
                         			 localName = xmlPullParser.getName().trim();
                         			 Log.i(TAG,"parseOpf XmlPullParser localName= "+localName);
                         			// title and identifier keep their raw text; only creator is
                         			// trimmed. With several dc:title elements, the last one read
                         			// is kept.
                         			if (localName.equalsIgnoreCase(titleTag))
                         			{
                         				Log.i("Pull localName====",localName);
                         				String currentData = null;
                         				try {
                         					Log.i("Pull title before====000",localName);
                         					currentData = xmlPullParser.nextText();
                         					title = currentData;
                         					Log.i("Pull title====currentData==",currentData);
                         				} catch (IOException e) {
                         					e.printStackTrace();
                         				}
                         				Log.i("Pull kRootfileElementName xxxxx", currentData);
                         			}
                         			
                         			if (localName.equalsIgnoreCase(identifierTag))
                         			{
                         				Log.i("Pull localName====",localName);
                         				String currentData = null;
                         				try {
                         					Log.i("Pull title before====000",localName);
                         					currentData = xmlPullParser.nextText();
                         					identifier = currentData;
                         					Log.i("Pull title====currentData==",currentData);
                         				} catch (IOException e) {
                         					e.printStackTrace();
                         				}
                         				Log.i("Pull kRootfileElementName xxxxx", currentData);
                         			}
                         			
                         			if (localName.equalsIgnoreCase(creatorTag))
                         			{
                         				Log.i("Pull localName====",localName);
                         				String currentData = null;
                         				try {
                         					Log.i("Pull title before====000",localName);
                         					currentData = xmlPullParser.nextText();
                         					creator = currentData.trim();
                         					Log.i("Pull title====currentData==",currentData);
                         				} catch (IOException e) {
                         					e.printStackTrace();
                         				}
                         				Log.i("Pull kRootfileElementName xxxxx", currentData);
                         			}
                         		}
                         		//manifest begin
                         		if(localName.equalsIgnoreCase(manifestTag)){
                                    Log.i(TAG,"parseOpf XmlPullParser kRootMetadataName=true ");
                                    inManifest = true;
                                }else if(inManifest){
                                	localName = xmlPullParser.getName().trim();
                        			 Log.i(TAG,"parseOpf XmlPullParser localName= "+localName);
                      
                 					// Each item maps id to href in manifest, and its media type
                 					// decides its use. XHTML items go to xhtmlItems and the NCX
                 					// sets ncxPath. A non-XHTML item with id cover or cover-image
                 					// sets coverPath.
                 					if(localName.equalsIgnoreCase(this.itemTag))
                 					{
                 						String id = xmlPullParser.getAttributeValue("", "id");
                 						String href = xmlPullParser.getAttributeValue("", "href");
                 						String mediaType = xmlPullParser.getAttributeValue("", "media-type");
                 						manifest.put(id, href);
                 						ManifestItem item = new ManifestItem(id, href, mediaType);
                 						if (mediaType.equals("application/xhtml+xml")) {
                 								xhtmlItems.add(item);
                 						} else {
                 							// The NCX is recognised by the NCX media type, whatever
                 							// its id.
                 							if (mediaType
                 											.equals("application/x-dtbncx+xml")) {
                
                 								// opfDir is the OPF path without its last segment.
                 								// OEBPS/content.opf splits to [OEBPS, content.opf],
                 								// giving OEBPS/, so toc.ncx becomes OEBPS/toc.ncx.
                 								// This branch and the cover branch are the only
                 								// places opfDir is set, so an OPF with neither an
                 								// NCX nor a cover item leaves it at its initial
                 								// value.
                 								if (opfPath.contains("/")) {
                 									String opfPathArray[] = opfPath
                 											.split("/");
                 									opfDir = "";
                 									for (int i = 0; i < opfPathArray.length - 1; i++) {
                 										opfDir += opfPathArray[i] + "/";
                 									}
                 									ncxPath = opfDir + href;
                 								} else {
                 									// With the OPF at the unpacked root, href is already
                 									// relative to extractedDir, and opfDir is left as it
                 									// was.
                 									ncxPath = href;
                 								}
                 							}
                 							if (id.equals("cover")
                 									|| id.equals("cover-image")) {
                 								if (opfPath.contains("/")) {
                 									String opfPathArray[] = opfPath
                 											.split("/");
                 									opfDir = "";
                 									for (int i = 0; i < opfPathArray.length - 1; i++) {
                 										opfDir += opfPathArray[i] + "/";
                 									}
                 									coverPath = opfDir + href;
                 								} else {
                 									coverPath = href;
                 								}
                 								// A cover href that resolves outside extractedDir,
                 								// e.g. ../x.jpg from an OPF at the root, clears
                 								// coverPath, so getCoverFilePath then returns just
                 								// the directory.
                 								if (!isInBook(coverPath)) {
                 									coverPath = "";
                 								}
                 							}
                 						}
                 						Log.i("Pull title====item=id=href",id+"...."+href);
                 					}
                         		}
                         		//manifest end
                         		
                         		//spine begin
                         		if(localName.equalsIgnoreCase(spineTag)){
                                     Log.i(TAG,"parseOpf XmlPullParser kRootMetadataName=true ");
                                     inSpine = true;
                         		}else if(inSpine){
                                 	localName = xmlPullParser.getName().trim();
                         			 Log.i(TAG,"parseOpf XmlPullParser localName= "+localName);

                  					if(localName.equalsIgnoreCase(this.itemrefTag))
                  					{
                  						String id = xmlPullParser.getAttributeValue("", "id");
                  						String href = xmlPullParser.getAttributeValue("", "href");
                  						manifest.put(id, href);
                  						String linear = xmlPullParser.getAttributeValue("", "linear");
                                      // non-linear items are not added to the reading order
                                      if (linear == null || !linear.equals("no")) {
                                    	String idref = xmlPullParser.getAttributeValue("", "idref");
                                    	spineIds.add(idref);
                                      }
                  					}
                 			}
                         		//spine end
                         		if(localName.equalsIgnoreCase(guideTag)){
                                     Log.i(TAG,"parseOpf XmlPullParser kRootMetadataName=true ");
                                     inGuide = true;
                                     // This break skips the guide child check for the guide tag
                                     // itself; the metadata, manifest and spine checks above have
                                     // already run for it.
                                     break;
                         		}else if(inGuide){
                         			localName = xmlPullParser.getName().trim();
                         			 Log.i(TAG,"parseOpf XmlPullParser localName= "+localName);
                          			
                      					if(localName.equalsIgnoreCase(this.referenceTag))
                      					{
                                      	String reftitle = xmlPullParser.getAttributeValue("", "title");
                                      	guideTitles.add(reftitle);
                      					}
                     			}
                                break;
                         case XmlPullParser.END_TAG:
                        	 	xmlPullParser.getName();
                                break;
                         }
                         
                         try {
                                 eventType = xmlPullParser.next();
                         } catch (IOException e) {
                                 System.out.println("parseOpf error happped!!!!");
                                 e.printStackTrace();
                         }
                 }
                 try {
                         inStream.close();
                 } catch (IOException e) {
                         e.printStackTrace();
                 }
         } catch (XmlPullParserException e) {
                 e.printStackTrace();
         }
        System.out.println("OPF file is at: "+opfPath);
        System.out.println("coverFilePath is at: "+coverPath);
    }
    /**
     * Opens ncxPath through openBookFile. When the OPF pass set no NCX path, the joined path is
     * the book directory itself, which isInBook rejects, so the method returns with no nav points
     * and skips the final removal.
     */
    private void parseNcx()
    {
    	/*
    	 * The NCX file gives the document title, the document author
    	 * and the nav points (id, play order, content src and label) in reading order
    	 */
    	
    	Log.i(TAG, "parseNcx begin the path is "+extractedDir+ncxPath);
      try {
             XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
             
             BufferedInputStream inStream = null;
             try {
                     inStream = new BufferedInputStream(openBookFile(ncxPath));
             } catch (FileNotFoundException e) {
            	 Log.i(TAG, "parseNcx XmlPullParser exception 0000 ");
                     e.printStackTrace();
                     return;
             }
   			Log.i(TAG,"parseNcx XmlPullParser 000 ");
   
             
             XmlPullParser xmlPullParser = factory.newPullParser();
             xmlPullParser.setInput(inStream, "UTF-8");
             int eventType = xmlPullParser.getEventType();
             // These hold the values of the current navPoint. Label and src are cleared when the next
             // navPoint starts, so each entry gets its own.
             String nid = "";
             String playOrder = "";
             String contentSrc = "";
             String label = "";
             // Lets each navPoint be added at most once: it is set on the navPoint start tag and
             // cleared once the entry has been added.
             boolean addflag = false;
             while (eventType != XmlPullParser.END_DOCUMENT)
             {
             switch (eventType) 
             {
                 case XmlPullParser.START_DOCUMENT:
                         Log.i(TAG,"parseNcx  START_DOCUMENT ");
                         break;
                 case XmlPullParser.START_TAG:
                    	 	Log.i(TAG,"parseNcx XmlPullParser START_TAG ");
                    	 	String localName = xmlPullParser.getName();
                     		 // docTitle sets a flag that is checked on the very next start tag
                     		 // only. If that tag is text, its content becomes ncxTitle, and either
                     		 // way the flag is cleared.
                     		 if(localName.equalsIgnoreCase(docTitleTag)){
                                 Log.i(TAG,"parseNcx XmlPullParser kRootMetadataName=true ");
                                 inDocTitle = true;
                     		}else if(inDocTitle){
                     			 localName = xmlPullParser.getName().trim();
                     			 if (localName.equalsIgnoreCase("text"))
                     			 {
                     				 Log.i("Pull startNcxEntryTitleStart localName====",localName);
                     				 String currentData = "";
                     				 try {
                     					Log.i("parseNcx startNcxEntryTitleStart title before====000",localName);
                     					currentData = xmlPullParser.nextText();
                     					ncxTitle =  currentData;
                     					Log.i("parseNcx startNcxEntryTitleStart title====ncxtitle==",ncxTitle);
                     				 } catch (IOException e) {
                     					e.printStackTrace();
                     				 }
                     				 Log.i("Pull kEntryNcxElementTitleName xxxxx", currentData);
                     			 } 
                     			 inDocTitle = false;
                     		}

                     		 // docAuthor is handled the same way as docTitle, filling ncxAuthor
                     		 // from the next text tag.
                     		 if(localName.equalsIgnoreCase(docAuthorTag)){
                                 Log.i(TAG,"parseNcx XmlPullParser kEntryNcxElementAuthor=true ");
                                 inDocAuthor = true;
                     		}else if(inDocAuthor){
   
                     			localName = xmlPullParser.getName().trim();
                     			Log.i(TAG,"parseNcx XmlPullParser kEntryNcxElementAuthor= "+localName);
                           	    if(localName.equalsIgnoreCase("text"))
                     			{
                          	    	Log.i("Pull title before====000",localName);
                          	    	String currentData = null;
                          	    	try {
                     					currentData = xmlPullParser.nextText();
                     				} catch (IOException e) {
                     					e.printStackTrace();
                     				}
                          	    	ncxAuthor =  currentData;
                          	    	Log.i("Pull title====ncxauthor==",ncxAuthor);
                     				 
                					Log.i("Pull kRootfileElementName xxxxx", currentData);
                
                				}
                           	    inDocAuthor = false;
                     		}  

                     		//navMap begin
                     		if(localName.equalsIgnoreCase(this.navPointTag)){
                                 Log.i(TAG,"parseNcx XmlPullParser kEntryNcxElementRoot=true ");
                                 
                                 // navPoint info
                                 nid = xmlPullParser.getAttributeValue("", "id");
                                 // A new navPoint start, nested ones included, replaces the
                                 // pending id and play order and clears label and src. A parent
                                 // that has not gathered both a label and a src by then is never
                                 // added.
                                 playOrder = xmlPullParser.getAttributeValue("", "playOrder");
                                 contentSrc = "";
                                 label = "";
                                 inNavPoint =   true;
                                 addflag = true;
                     		}else if(inNavPoint){
                				Log.i(TAG, "id== "+nid);
        						Log.i(TAG, "playOrder== "+playOrder);
                				
                                localName = xmlPullParser.getName().trim();
                                Log.i(TAG,"parseNcx startNcxEntryMapStart localName= "+localName);
                                if(localName.equalsIgnoreCase("content"))
                                {
                               	 contentSrc = xmlPullParser.getAttributeValue("", "src");
                               	 // Only the file part of src is kept: ch3.html#sec2 becomes
                               	 // ch3.html, so several nav points into one file share a path.
                               	 if(contentSrc.contains("#"))
                               	 {
                               		 contentSrc = contentSrc.split("#")[0];
                               	 }
                               
                                } else if((localName.equalsIgnoreCase("navLabel")))
                                {
                                	 // inNavLabel is never cleared, so after the first navLabel
                                	 // any text start tag inside a navPoint sets the label.
                                	 inNavLabel = true;
                                }else if(inNavLabel)
                                {
                                	if(localName.equalsIgnoreCase("text"))
                                	{
                                	try {
										label = xmlPullParser.nextText();
									} catch (IOException e) {
									    Log.i(TAG, "playOrder== "+playOrder);
										e.printStackTrace();
									}
                                	}
                                }
                                // The entry is added on the first start tag at which both label
                                // and src are set; in the usual navLabel-then-content order, that
                                // is the content tag. Example: navPoint id=np3 playOrder=3 with
                                // label Chapter 2 and src ch2.html#top becomes NavPoint(np3, 3,
                                // ch2.html, Chapter 2).
                                if(addflag == true)
        						if(!label.equals("")&&!contentSrc.equals(""))
        						{
               						Log.i(TAG, "begin add ");
               						Log.i(TAG, "begin add id= "+nid);
                					Log.i(TAG, "playOrder= "+playOrder);
                					Log.i(TAG, "content= "+contentSrc);
                					Log.i(TAG, "label= "+label);
                								//navPoint的4个属性
                					if (isInBook(opfDir + contentSrc)) {
                						// playOrder must be a decimal integer. Integer.valueOf
                						// throws NumberFormatException for anything else, and no
                						// catch here handles it, so the exception leaves the
                						// constructor.
                						NavPoint navPoint = new NavPoint(nid, Integer.valueOf(playOrder).intValue(), contentSrc, label);
                						navPoints.add(navPoint);
                					}
                					Log.i(TAG, "end add ");
                
        							addflag = false;
        						}
                             }
                            break;
                 case XmlPullParser.END_TAG:
                	 	xmlPullParser.getName();
                         break;
                 }
                 
                 try {
                         eventType = xmlPullParser.next();
                 } catch (IOException e) {
                         e.printStackTrace();
                 }
         }
         try{
        	 xmlPullParser.next();
        	 inStream.close();
         }catch (IOException e) {
        	 	Log.i(TAG, "eparseNcx error happen");
                e.printStackTrace();
         }
         
         
     } catch (XmlPullParserException e) {
             e.printStackTrace();
     }
    System.out.println("OPF file is at: "+opfPath);
    
    // Drops the first collected nav point: with NCX entries A, B, C the list becomes [B, C], and
    // chapter index 0 in ChapterNavigator is B.
    if ((navPoints != null) && (navPoints.size() > 0)) {
		navPoints.remove(0);
	}
  }
    
    /**
     * Resolves both paths with getCanonicalPath, which removes .. segments and follows symlinks,
     * and then checks the prefix. The separator is appended so that a sibling such as /tmp/book2/x
     * does not count as inside /tmp/book. Example: OEBPS/../../x.html resolves to /tmp/x.html and
     * is rejected. The base directory itself is rejected too, and an IOException counts as
     * outside.
     */
    private boolean isInBook(String relativePath) {
    	try {
    		String base = new File(extractedDir).getCanonicalPath();
    		String target = new File(extractedDir + relativePath).getCanonicalPath();
    		if (!base.endsWith(File.separator)) {
    			base += File.separator;
    		}
    		return target.startsWith(base);
    	} catch (IOException e) {
    		return false;
    	}
    }

    /**
     * Callers' FileNotFoundException handling covers both a path outside the book and a missing
     * file; the message is the full joined path.
     */
    private FileInputStream openBookFile(String relativePath) throws FileNotFoundException {
    	if (!isInBook(relativePath)) {
    		throw new FileNotFoundException(extractedDir + relativePath);
    	}
    	return new FileInputStream(extractedDir + relativePath);
    }

    /**
     * Joins extractedDir and coverPath; with no accepted cover, the result is the directory path
     * alone.
     */
    public final String getCoverFilePath(){
    	return extractedDir+coverPath;
    }
    public final String getExtractedDir(){
    	return extractedDir;
    }
    /**
     * ChapterNavigator puts this between extractedDir and each nav point src to get the chapter
     * file path.
     */
    public final String getOpfDir(){
    	return opfDir;
    }
    public final String getTitle(){
    	return title;
    }
    /**
     * Returns the trimmed dc:creator when one was read, otherwise the trimmed NCX docAuthor text.
     * Both branches of the first test produce the same trimmed value.
     */
    public final String getAuthor(){
    	String ncxtemp = "";
    	if(ncxAuthor.trim().equals(""))
    	{
    		ncxtemp = ncxAuthor.trim();
    	}
    	else
    	{
    		ncxtemp = ncxAuthor.trim();
    	}
    	
    	if(creator.equals(""))
    		return ncxtemp ;
    	else
    		return creator;
    }
    /**
     * Returns the list held here, not a copy. ChapterNavigator reads the href of its first entry.
     */
    public final ArrayList getXhtmlItems(){
    	return xhtmlItems;
    }
  
    /**
     * Returns the list held here, not a copy. ChapterNavigator loads chapters by index into it.
     */
    public final ArrayList getNavPoints(){
    	return navPoints;
    }

    
    /**
     * Builds a multi-line dump of the paths, title, identifier, manifest and spine. Manifest
     * entries come in HashMap iteration order, not document order.
     */
    @Override
    public String toString(){
    	StringBuffer content = new StringBuffer();
    	content.append("\n");
    	content.append("============ EPUB FILE START ============");
    	content.append("\n\n");
    	content.append("\n######### GENERAL PART #########\n");
    	content.append("Temp Directory is: "+extractedDir+"\n");
    	content.append("container file is: "+containerPath+"\n");
    	
    	content.append("\n######### CONTAINER FILE PART #########\n");
    	
    	content.append("opf file is: "+opfPath+"\n");
    	
    	content.append("\n######### OPF FILE PART #########\n");
    	
    	content.append("\n### METADATA PART ###\n");
    	content.append("document title is: "+title+"\n");
    	content.append("document identifier is: "+identifier+"\n");
    	content.append("\n### MANIFEST PART ###\n");
    	Set manifestId = manifest.keySet();
    	Iterator idsIterator = manifestId.iterator();
    	while(idsIterator.hasNext()){
    		String id = (String)idsIterator.next();
    		content.append(id+": "+manifest.get(id)+"\n");
    	}
    	
    	content.append("\n### SPINE PART ###\n");
    	for(int i=0;i<spineIds.size();i++){
    		content.append("The No"+i+" content is: "+spineIds.get(i)+"\n");
    	}
    	
    	content.append("\n\n============ EPUB FILE END ============");
    	content.append("\n");
    	
    	return content.toString();
    }

}
