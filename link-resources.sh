#!/bin/sh
# Unpacks the AARs, $1 the app's and $2 the tests', each into a folder named by its repository path;
# puts their classes on the class paths, then makes R and target/resources.ap_ with aapt, linking the
# app's res with the res of its own AARs.
set -e
rm -rf target/aar
mkdir -p target/aar target/classes target/test-classes target/generated-sources/r
res=
for aar in $1 $2; do
  dir=target/aar/$(echo "${aar#*/repository/}" | tr / _)
  unzip -qo "$aar" -d "$dir"
  case " $1 " in *" $aar "*) classes=target/classes; [ ! -d "$dir/res" ] || res="$res -S $dir/res" ;;
    *) classes=target/test-classes ;; esac
  [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d $classes
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/resources.ap_ \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout
