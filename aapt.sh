#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes in target/classes and
# builds R and target/app.ap_ from the app's and the AARs' resources with Debian's aapt.
set -e
APP=com.vc0.oc2.xgr1
T=target
mkdir -p $T/aar $T/classes $T/generated-sources/r
aars=$(find $T/aars -name '*.aar' | sort)
for f in $aars; do
  r=${f#$T/aars/}; d=$T/aar/$(dirname "$r" | tr / _)
  [ -d "$d" ] && continue
  mkdir -p "$d" && unzip -qo "$f" -d "$d"
  if [ -d "$d/res" ]; then
    grep -rl '<id name=' "$d/res" | xargs -r sed -i 's/<id name="\([^"]*\)"[^>]*\/>/<item type="id" name="\1"\/>/g'
    grep -rl 'android:lStar' "$d/res" | xargs -r sed -i '/<attr name="android:lStar"\/>/d'
  fi
done
# com/... first, androidx/... last, so androidx copies of duplicate classes win
for d in $(ls -d $T/aar/* | grep -v /androidx) $(ls -d $T/aar/androidx* 2>/dev/null); do
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*'; done
done
res=""
for d in $T/aar/*; do
  case "$d" in */com_android_support_*) continue;; esac
  [ -d "$d/res" ] && res="$res -S $d/res"
done
if [ -f $T/app.ap_ ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml -newer $T/app.ap_ | head -1)" ]; then
  exit 0
fi
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml -S src/main/res $res -J $T/generated-sources/r -F $T/app.ap_
appR=$T/generated-sources/r/${APP//.//}/R.java
sed -i 's/public static final class/public static class/' "$appR"
# an R class for each AAR package whose R.txt names resources, reusing the app's ids
for d in $T/aar/*; do
  [ -s "$d/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ "$pkg" != "$APP" ] || continue
  out=$T/generated-sources/r/${pkg//.//}
  mkdir -p "$out"
  {
    echo "package $pkg;"
    echo "public final class R {"
    for t in $(awk '{print $2}' "$d/R.txt" | sort -u); do
      grep -q "public static class $t " "$appR" && echo "  public static final class $t extends $APP.R.$t {}"
    done
    echo "}"
  } > "$out/R.java"
done
