/*
 * Builds a Compose search screen with a search bar on top. Below the bar it shows one of three
 * things: search history, a shimmer loading row, or the results, with playlists in a horizontal
 * row and videos in a vertical list. While the user types, a suggestion overlay covers the
 * results. SearchView keeps all screen state in remembered MutableState holders and passes the
 * holders themselves, not their current values, to search functions launched in its coroutine
 * scope. Whatever those functions write to a holder then triggers recomposition. The other
 * composables draw single pieces: a suggestion row, a playlist card, and shimmer placeholders.
 */
package com.obranix.music062024kotlin.ScreenNew.Search

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.obranix.muizpl.EXT.Font
import com.obranix.music062024kotlin.APIServices.YT.MV_SEARCH
import com.obranix.music062024kotlin.APIServices.YTM.YTM
import com.obranix.music062024kotlin.ModelData.HistoryModel
import com.obranix.music062024kotlin.ModelData.MusicRealmViewModel
import com.obranix.music062024kotlin.ModelData.Playlist
import com.obranix.music062024kotlin.Player.PlayerViewModel
import com.obranix.music062024kotlin.R
import com.obranix.music062024kotlin.ui.theme.AppTheme
import com.obranix.privatemediaandroid.CONTROLL_APP.MainViewModel
import com.example.androidtestprojet.Extension.shimmerLoadingAnimation
import kotlinx.coroutines.launch

@Composable
fun SearchView(navController: NavController,
               playerViewModel: PlayerViewModel,mainViewModel: MainViewModel
                ) {
    val context = LocalContext.current
    // remember keeps one YTM instance for as long as SearchView stays in the composition, instead
    // of building a new client on every recomposition.
    val ytmApi = remember { YTM(context,mainViewModel) }
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so it survives
    // recomposition and configuration changes, unlike the remembered holders above.
    val musicRealmViewModel:MusicRealmViewModel = viewModel()
    val coroutineScope = rememberCoroutineScope()
    // The empty MV_SEARCH starts the screen with an empty MVs list, which the branch below reads
    // as having no video results.
    val mvSearch = remember {mutableStateOf(MV_SEARCH())}
    val plSearch =  remember {mutableStateOf(listOf<Playlist>())}
    // Declared with var, but only .value is ever reassigned, so the same holder stays shared with
    // every search call.
    var txtSearch = remember { mutableStateOf(TextFieldValue("")) }
    val focusManager = LocalFocusManager.current
    var isLoading = remember { mutableStateOf(false) }
    val isTyping = remember { mutableStateOf(false) }
    val suggestions = remember { mutableStateOf(listOf<String>()) }

    Column(modifier = Modifier
        .fillMaxSize()
        .background(AppTheme.appColor.background)) {

        // The new text is stored before the suggestion coroutine starts, so searchSuggestions
        // reads the latest query from the holder. Each keystroke launches its own coroutine.
        SearchBar(navController,txtSearch.value, isTyping = isTyping,onSearchChange = { it ->

            txtSearch.value = it
            coroutineScope.launch {
                searchSuggestions(txtSearch,suggestions)
            }
        },onSearch = {//Search click
            coroutineScope.launch{
                // The coroutine is only launched here; HistoryModel.add on the next line is called
                // without waiting for the search, using the text present at click time.
                searchAll(plSearch, mvSearch,isLoading,txtSearch)
            }
            HistoryModel.add(txtSearch.value.text)
        })
        Box(  contentAlignment = Alignment.TopStart) {

            Column{

                // History appears only when both result sets are empty and nothing is loading. For
                // example, a finished search that returns zero playlists and zero videos falls
                // back to the history list.
                if(mvSearch.value.MVs.isEmpty()  && plSearch.value.isEmpty() && !isLoading.value ){
                    HistorySearch( click = {txt ->
                        isTyping.value = false
                        coroutineScope.launch{

                            // Clicking a history entry first clears isTyping so the suggestion
                            // overlay closes. It then hands the tapped text and the focus manager
                            // to searchFromHistory together with the same state holders.
                            searchFromHistory(txt,focusManager,
                                plSearch,mvSearch,txtSearch,isLoading)

                        }
                    } )    }else {
                    // The shimmer row replaces the playlist row only when no playlists are held.
                    // Playlists from an earlier search stay visible while a new search is loading.
                    if(isLoading.value && plSearch.value.isEmpty()){
                        Column(){

                            LazyRow() {

                                searchLoadingRow()
                            }
                        }
                    }else{
                        // Header, playlist items and footer are emitted in this order into one
                        // LazyRow, so they scroll horizontally as a single strip.
                        LazyRow {

                            searchHeaderItem()

                            searchRowItem(plSearch,navController)

                            searchFooterItem()
                        }
                    }


                    // This check is independent of the playlist branch above. The empty-list
                    // content can therefore appear under a filled playlist row, or under the
                    // loading row, whenever MVs is empty.
                    if(mvSearch.value.MVs.isNotEmpty()) {

                        LazyColumn() {

                            searchMvItems(mvSearch,mainViewModel,playerViewModel,musicRealmViewModel)

                        }
                    }else{
                        //Empty Layout ------empty list
                        LazyColumn(modifier = Modifier
                            .padding(top=10.dp)
                            .padding(horizontal = 8.dp)) {
                            searchEmptyColumnContent()
                        }
                    }
                }

            }
            // The overlay is the Box's last child, so it is drawn on top of the results. Its full
            // size and opaque background hide everything beneath. It needs both the typing flag
            // and at least one character of text.
            if(isTyping.value && txtSearch.value.text.length >0 ){
                Column(modifier = Modifier
                    .fillMaxSize()
                    .background(AppTheme.appColor.background)) {
                    LazyColumn(modifier = Modifier
                        .padding(bottom = 5.dp)) {
                        searchSuggestionItem(suggestions,coroutineScope,
                            isTyping,focusManager,plSearch,mvSearch,txtSearch,
                            isLoading)
                    }
                }
            }
        }

    }}

/**
 * One suggestion row: a 22dp tinted icon and a single-line label, followed by a half-transparent
 * divider. The whole Column is the click target, so taps on the padding or divider also trigger
 * click.
 */
@Composable
internal fun ItemSuggestions(txt:String,click:()->Unit){

    Column(modifier = Modifier
        .clickable {
            click()
        },
       verticalArrangement = Arrangement.Center){
            Row(modifier = Modifier
                .padding(vertical = 10.dp)
                .padding(start = 10.dp)
                .height(24.dp),
                verticalAlignment = Alignment.CenterVertically) {
                Image(painter = painterResource(id = R.drawable.fing),
                    contentDescription = " "
                    , modifier = Modifier
                        .size(22.dp),
                    colorFilter = ColorFilter.tint(
                        color = AppTheme.appColor.text2
                    )
                )
                Text( text = txt,
                    modifier = Modifier
                        .padding(start = 12.dp ),
                    color=AppTheme.appColor.text2, fontSize = 13.sp,
                    fontFamily = Font.regular,
                    maxLines = 1
                   )
            }
            Divider(modifier = Modifier
                .padding(top = 2.dp)
                .padding(horizontal = 10.dp)
                .height(1.dp),
                color =AppTheme.appColor.text2.copy(alpha = .5f))
    }}
/**
 * A playlist card 135dp wide and 190dp tall: a square cropped thumbnail with the title and owner
 * below it, each cut to one line with an ellipsis.
 */
@Composable
internal fun PL_SEARCH_View(pl:Playlist,click: () -> Unit){

    val context = LocalContext.current
    val defaultImg = R.drawable.image_default
    // Memory and disk cache keys come from pl.id rather than the thumbnail URL, so the cached
    // image is looked up by playlist id. The default image is used both as placeholder and on
    // error.
    val request = ImageRequest.Builder(context)
        .data(pl.thumbnail)
        .memoryCacheKey(pl.id.toString())
        .diskCacheKey(pl.id.toString())
        .placeholder(defaultImg)
        .error(defaultImg)
        .diskCachePolicy(CachePolicy.ENABLED)
        .memoryCachePolicy(CachePolicy.ENABLED)
        .crossfade(true)
        .build()
    val modifier = Modifier.padding(horizontal=3.dp)
        .padding(end = 8.dp)
        .height(190.dp)
    // The same value sets the card width and the image height and width, so the thumbnail is
    // square. That leaves 55dp of the 190dp card height for the text block.
    val imgW = 135.dp
    Column(modifier=modifier
        .width(imgW)
        .clickable { click() }){
        AsyncImage(model = request
            , contentDescription = "Image Description"
            , modifier = Modifier
                .height(imgW)
                .width(imgW)
                .clip(
                    RoundedCornerShape(4.dp)
                ),
            contentScale = ContentScale.Crop
        )


        Column(modifier = Modifier
            .padding(end=5.dp)
            .padding(vertical = 6.dp)){
            Text(pl.title,
                style = TextStyle(
                    color=AppTheme.appColor.text,
                    fontSize = 14.sp,
                    fontFamily = AppTheme.font.medium
                ),
                overflow = TextOverflow.Ellipsis, maxLines = 1
            )
            Spacer(Modifier.height(5.dp))
            Text(pl.ownerText,
                style = TextStyle(
                    color=AppTheme.appColor.text2,
                    fontSize = 12.sp, fontFamily = AppTheme.font.regular
                ),
                overflow = TextOverflow.Ellipsis, maxLines = 1
            )

        }
    }
}

@Composable
fun PLItemPlaceholder() {

    val modifier = Modifier
        .padding(horizontal=3.dp)
        .padding(end = 8.dp)
        .height(190.dp)
        .width(135.dp)
    Column(
            modifier=modifier,
            ) {
                // This 135dp square matches the card's thumbnail size, and the two bars below
                // stand in for the title and owner lines.
                Box(
                    modifier = Modifier
                        .height(135.dp)
                        .width(135.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(Color.LightGray)
                        .shimmerLoadingAnimation(),
                )
                Column(){
                    Box(modifier = Modifier
                        .padding(top=10.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(Color.LightGray)
                        .height(25.dp)
                        .fillMaxWidth()
                        .shimmerLoadingAnimation()
                    )
                    Box(modifier = Modifier
                        .padding(top=10.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(Color.LightGray)
                        .height(20.dp)
                        .fillMaxWidth()
                        .shimmerLoadingAnimation(),
                    )
                }

    }
}
@Composable
fun MVItemPlaceholder() {
    Column(
        modifier = Modifier

            .padding(top = 8.dp)) {



        // The LightGray background sits on the whole row and is clipped to 8dp corners, so every
        // child inside shows on that grey.
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(Color.LightGray)
                .height(80.dp)
                .fillMaxWidth()
                ,

            verticalAlignment = Alignment.Top,

            ) {
            // Only the left corners are rounded so the square lines up with the row's rounded left
            // edge. It has no background of its own and relies on the row's grey behind it.
            Box(
                modifier = Modifier
                    .clip(
                        RoundedCornerShape(
                            topStart = 8.dp,
                            bottomStart = 8.dp
                        )
                    )
                    .size(80.dp)

                    .shimmerLoadingAnimation(),
            )
            Column(modifier = Modifier
                .padding(horizontal = 10.dp))
            {
                // The two bars take 10+30+10+20 = 70dp of the row's 80dp height, so both fit
                // inside the row.
                Box(modifier = Modifier
                    .padding(top=10.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(Color.LightGray)
                    .height(30.dp)
                    .fillMaxWidth()
                    .shimmerLoadingAnimation()
                )
                Box(modifier = Modifier
                    .padding(top=10.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(Color.LightGray)
                    .height(20.dp)
                    .fillMaxWidth()
                    .shimmerLoadingAnimation(),)

            }
        }

    }
}
