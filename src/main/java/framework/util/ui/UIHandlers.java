package framework.util.ui;

import android.app.Activity;

/**
 * 핸들러 관리
 */
public class UIHandlers {

  /**
   * LoginActivity Handler
   * @param act
   * @void
   */
  public static void setLoginUIHandler(Activity act){
    
  }
  
  /**
   * JoinActivity Handler
   * @param act
   * @void
   */
  public static void setJoinUIHandler(Activity act){
    
  }
  
  /**
   * ContactCheckActivity Handler
   * @param act
   * @void
   */
  public static void setContactCheckUIHandler(Activity act){
    
  }
  
  /**
   * MainActivity Handler
   * @param act
   * @void
   */
  public static void setMainUIHandler(Activity act){
    
  }
  
  /**
   * MovieSearchActivity Handler
   * @param act
   * @void
   */
  public static void setMovieSearchUIHandler(Activity act){
    
  }
  
  /**
   * MovieDetailActivity Handler
   * @param act
   * @void
   */
  public static void setMovieDetailUIHandler(Activity act){
    
  }
  
  /**
   * PromotionDetailActivity Handler
   * @param act
   * @void
   */
  public static void setPromotionDetailUIHandler(Activity act){
    
  }
  
  /**
   * MyticketForGroupActivity Handler
   * @param mainActivity
   * @void
   */
  public static void setMyticketForGroupUIHandler(Activity mainActivity){
    
  }
  
  /**
   * MyticketEditGroupActivity Handler
   * @param editActivity
   * @void
   */
  public static void setMyticketEditGroupUIHandler(Activity editActivity){
    
  }
  
  /**
   * MyticketAddInGroupActivity Handler
   * @param addInActivity
   * @void
   */
  public static void setMyticketAddInGroupUIHandler(Activity addInActivity){
    
  }
  
  /**
   * MovieRegistration Handler
   * @param addInActivity
   * @void
   */
  public static void setMovieRegistration(Activity addInActivity){
    
  }
  
  /**
   * TicketDetailActivity Handler
   * @param ticketDetailActivity
   * @void
   */
  public static void setTicketDetailUIHandler(Activity ticketDetailActivity){
    
  }
  
  /**
   * TicketRegistration Handler
   * @param ticketRegistration
   * @void
   */
  public static void setTicketRegistration(Activity ticketRegistration){
    
  }
  
  /**
   * CountrySelectActivity Handler
   * @param countrySelectActivity
   * @void
   */
  public static void setCountrySelectUIHandler(Activity countrySelectActivity){
    
  }
  
  /**
   * GenreSelectActivity Handler
   * @param genreSelectActivity
   * @void
   */
  public static void setGenreSelectUIHandler(Activity genreSelectActivity){
    
  }
  
  /**
   * AccountActivity Handler
   * @param accountActivity
   * @void
   */
  public static void setAccountUIHandler(Activity accountActivity){
    
  }
  
  /**
   * MapViewActivity Handler
   * @param mapViewActivity
   * @void
   */
  public static void setMapViewUIHandler(Activity mapViewActivity){
    
  }
  
  /**
   * SettingViewActivity Handler
   * @param settingViewActivity
   * @void
   */
  public static void setSettingUIHandler(Activity settingViewActivity){
    
  }
  
  /**
   * SNSSettingActivity Handler
   * @param snsSettingViewActivity
   * @void
   */
  public static void setSNSSettingUIHandler(Activity snsSettingViewActivity){
    
  }
  
  /**
   * NewsViewActivity Handler
   * @param newsViewActivity
   * @void
   */
  public static void setNewsUIHandler(Activity newsViewActivity){
    
  }
  
  /**
   * NoteViewActivity Handler
   * @param noteViewActivity
   * @void
   */
  public static void setNoteUIHandler(Activity noteViewActivity){
    
  }
  
  /**
   * HelpViewActivity Handler
   * @param helpViewActivity
   * @void
   */
  public static void setHelpUIHandler(Activity helpViewActivity){
    
  }
  
  /**
   * InquiryViewActivity Handler
   * @param inquiryViewActivity
   * @void
   */
  public static void setInquiryUIHandler(Activity inquiryViewActivity){
    
  }
  
  public static void setWebViewActivityUIHandler(Activity webViewActivity){
    
  }
}
